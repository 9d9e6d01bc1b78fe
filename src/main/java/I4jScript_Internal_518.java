import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/*
 * Confirmation pop-up that appears if the "startFRAM" checkbox is unchecked.
 */
public class I4jScript_Internal_518 extends Script {
    private static final long serialVersionUID = 1L;

    //returns false (stay on screen) if the pop-up was answered with "No", true otherwise
    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, com.install4j.api.formcomponents.FormEnvironment environment) throws Exception {
        
    	// "No" must stay at index 1 to match JOptionPane.NO_OPTION below.
    	String buttons[] = { "Yes", "No"};
    	// Starts at 0, which equals JOptionPane.YES_OPTION, so a checked box skips the pop-up and
    	// proceeds.
    	int frPopup = 0;

    	//if not checked, ask for confirmation
    	if(!context.getBooleanVariable("startFRAM")) {
    		frPopup = Util.showOptionDialog(
    				context.getMessage("additional.startFRAMPopup") ,
    				buttons, 
    				JOptionPane.INFORMATION_MESSAGE
    		);
    	}

		if (frPopup == JOptionPane.NO_OPTION) {
			//check the checkbox if the user selects "No"

			JCheckBox c = ((JCheckBox) environment
					.getFormComponentById("4436").getConfigurationObject());
			// Re-checking the box means the next attempt skips the pop-up. The component must
			// carry a JCheckBox, or the cast above fails.
			c.setSelected(true);
			//stay on screen
			return false;
		} else {
			//move to next screen
			return true;
		}
    	        
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(
            eval(
                (InstallerContext)args[0],
                (InstallerScreen)args[1],
                (FormEnvironment)args[2]
            )
        );
    }

}
