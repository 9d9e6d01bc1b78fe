/*
 * Condition script that is true only when Util.isWindows reports Windows; evaluate casts
 * argValues[0] and argValues[1] to the context and action, which eval accepts but never reads, and
 * wraps the boolean.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_528 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action)
    throws Exception
  {
    return Util.isWindows();
  }

  protected Object evaluate(Object[] argValues) throws Exception {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0], (InstallAction)argValues[1]));
  }
}
