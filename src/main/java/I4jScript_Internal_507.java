/*
 * Returns the value of the "cUser" context variable, which the console user and group prompt
 * stores, as the result of an install-action script. The action argument is not read, and the
 * value passes through PrimitiveWrapper before it is returned.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_507 extends Script {
    private static final long serialVersionUID = 1L;

    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        return context.getVariable("cUser");
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(
            eval(
                (InstallerContext)args[0],
                (InstallAction)args[1]
            )
        );
    }

}
