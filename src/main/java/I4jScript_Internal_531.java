/*
 * Action script that calls WinX64RegHelper.removeFR3UninstallNode and then returns true. An
 * exception thrown by that call is not caught here, so it propagates out of evaluate instead of
 * producing false.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;
import com.intergral.fusionreactor.installer.WinX64RegHelper;

public class I4jScript_Internal_531 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action)
    throws Exception
  {
    WinX64RegHelper.removeFR3UninstallNode();
    return true;
  }

  protected Object evaluate(Object[] argValues) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0], (InstallAction)argValues[1]));
  }
}
