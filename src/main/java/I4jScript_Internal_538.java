/*
 * Condition script that is true on Linux, Solaris, HP-UX, AIX or macOS and false elsewhere, for
 * example on Windows. It covers the same platforms as I4jScript_Internal_529 but takes only the
 * context argument.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_538 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context)
    throws Exception
  {
    if ((Util.isLinux()) || (Util.isSolaris()) || (Util.isHpux()) || (Util.isAix()) || (Util.isMacOS())) {
      return true;
    }
    return false;
  }

  protected Object evaluate(Object[] argValues) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0]));
  }
}
