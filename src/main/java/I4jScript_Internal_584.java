/*
 * Yields false on 64-bit Windows and true everywhere else.
 */
import com.install4j.api.Util;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_584 extends com.install4j.runtime.installer.helper.Script {

  private static final long serialVersionUID = 1L;

  private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.actions.UninstallAction action) throws Exception {
    // Util.is64BitWindows is false on non-Windows systems and on 32-bit Windows, so all of those
    // yield true.
    return !Util.is64BitWindows();
  }

  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext) parameters[0],
        (com.install4j.api.actions.UninstallAction) parameters[1]));
  }
}
