/*
 * Prompts in console mode for a user and a group and keeps asking until both pass the same checks
 * as the graphical form. An empty answer shows a warning and repeats both prompts. A name missing
 * from the "users" or "groups" array asks for a Yes/No confirmation, and No repeats the prompts.
 * The accepted names are stored in "cUser" and "cGroup", which the install-action scripts return,
 * and the result is always true.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JOptionPane;
import java.util.Arrays;

public class I4jScript_Internal_515 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent component, com.install4j.api.formcomponents.FormEnvironment environment, com.install4j.api.screens.Console console) throws Exception {
        String userName = null;
        String groupName = null;
        String[] users = (String[])context.getVariable("users");
        String[] groups = (String[])context.getVariable("groups");
        boolean isValid;
        do {
            // Reset on every pass so that a refusal from the previous round does not carry over.
            isValid = true;
            // The offered defaults are "nobody" for the user and "root" for the group.
            userName = console.askString("User", "nobody");
            groupName = console.askString("Group", "root");
            if (!userName.isEmpty() && !groupName.isEmpty()) {
                if (!Arrays.asList(users).contains(userName)) {
                    isValid = Util.showOptionDialog(context.getMessage("usergroup.warning", new String[]{"user", userName}), new String[]{"Yes", "No"}, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
                }
                // The group is checked only if the user was accepted, so a single refusal asks one
                // question before both prompts start again.
                if (isValid && !Arrays.asList(groups).contains(groupName)) {
                    isValid = Util.showOptionDialog(context.getMessage("usergroup.warning", new String[]{"group", groupName}), new String[]{"Yes", "No"}, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
                }
            } else {
                isValid = false;
                Util.showWarningMessage(context.getMessage("usergroup.empty"));
            }
        } while (!isValid);
        context.setVariable("cUser", userName);
        context.setVariable("cGroup", groupName);
        return true;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(
            eval(
                (InstallerContext)args[0],
                (FormComponent)args[1],
                (FormEnvironment)args[2],
                (Console)args[3]
            )
        );
    }

}
