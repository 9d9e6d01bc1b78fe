import com.install4j.api.context.InstallerContext;

public class I4jScript_Internal_555 extends com.install4j.runtime.installer.helper.Script
{
  /** Determine if the platform is unix
   * @param context        The current Install context
   * @return  true if unix
   */
  private boolean eval(InstallerContext context) throws Exception
  {
    // Any platform other than these four, Windows included, yields false.
    if (com.install4j.api.Util.isLinux() || com.install4j.api.Util.isMacOS() || com.install4j.api.Util.isSolaris() || com.install4j.api.Util.isAix())
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0]));
  }
  private static final long serialVersionUID = 1L;
}
