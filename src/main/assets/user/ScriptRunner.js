// The packaged app: a button that shows a toast when touched
var lay = bridge.createLayout("linear", "fillxy,vcenter");
var btn = bridge.createButtonView("Hello", 0.4, 0.1, "gray");
btn.setClickHandler("OnHello");
lay.addView(btn);
bridge.attachViewGroup(lay);

function OnHello()
{
	bridge.showToast("Hello from the script", "short");
}
