/**
 * Checkbox change handler. When the box is selected, Next shows the additional.openInstanceManager
 * message and form component 3687 is hidden. When the box is cleared, Next shows
 * additional.configureInstancesLater and 3687 is shown again.
 */
public class I4jScript_Internal_569 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent checkbox, com.install4j.api.formcomponents.FormEnvironment formEnvironment, boolean selected) throws Exception {
    	if (selected) {
    		context.getWizardContext().setNextButtonText(context.getMessage("additional.openInstanceManager"));
    		// Each branch sets visibility explicitly, so toggling the box back and forth always
    		// restores the matching state.
    		formEnvironment.getFormComponentById("3687").setVisible(false);
    	} else {
    		context.getWizardContext().setNextButtonText(context.getMessage("additional.configureInstancesLater"));
    		formEnvironment.getFormComponentById("3687").setVisible(true);
    	}
    }

    protected Object evaluate(Object[] args) throws Exception {
        // args[3] is unboxed from Boolean into selected, so a null there throws
        // NullPointerException.
        eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.formcomponents.FormComponent)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2], (Boolean)args[3]);
        return null;
    }

}
