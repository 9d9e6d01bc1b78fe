/*
 * Sets up the group combo box. It sets the tooltip from the "usergroup.group.tooltip" message and
 * selects the entry at the index stored in "defaultGroup". That index was computed against the
 * sorted "groups" array, so the preselection matches only if the box lists its items in that same
 * order. The Integer cast expects the index stored as a boxed int.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.helper.Script;

import javax.swing.JComboBox;

public class I4jScript_Internal_513 extends Script {
    private static final long serialVersionUID = 1L;

    private void eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent component, com.install4j.api.formcomponents.FormEnvironment environment, javax.swing.JComboBox configObj) throws Exception {
        configObj.setToolTipText(context.getMessage("usergroup.group.tooltip"));
        configObj.setSelectedIndex((Integer)context.getVariable("defaultGroup"));
    }

    protected Object evaluate(Object[] args) throws Exception {
        eval(
            (InstallerContext)args[0],
            (FormComponent)args[1],
            (FormEnvironment)args[2],
            (JComboBox)args[3]
        );
        return null;
    }
    
}
