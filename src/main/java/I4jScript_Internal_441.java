/*
 * Decides whether this run is a first install or an update, using the prior installation found
 * through WinX64RegHelper. If the helper finds earlier preferences and the recorded directory
 * exists and has entries, a version of PREFR3 classifies the run as PreFR3. Otherwise the
 * install4j application registry is asked which application owns that directory, and one of two
 * application ids selects FR4Update or FR3Update. Each match sets installType and the installation
 * directory. Every other path ends in firstInstall, and each path that completes returns true.
 */
import com.install4j.runtime.installer.helper.Script;
import com.intergral.fusionreactor.installer.WinX64RegHelper;

public class I4jScript_Internal_441 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        if( WinX64RegHelper.findFRPrefs() )
        {
            // this should be x64 aware
            final String frInstallationDir = WinX64RegHelper.getFrInstallationDir();
            final java.io.File frdir = new java.io.File( frInstallationDir );
            if( frdir.exists() )
            {
                // An empty directory counts as missing, so a leftover empty folder leads to a
                // first install.
                if( frdir.listFiles().length > 0 )
                {
                    // Installations older than FR3 are treated as a special case
                    final String version = WinX64RegHelper.getFrVersion();
                    // This check runs before the program group is read, so the PreFR3 path leaves
                    // programGroup unset.
                    if ( version.equals( "PREFR3" ) ) {
                        context.setVariable( "installType", "PreFR3" );
                        context.setInstallationDirectory( frdir );
                        return true;
                    }
                    context.setVariable( "programGroup", WinX64RegHelper.getFrProgramGroup() );
                    if( frdir.exists() )
                    {
                        final com.install4j.api.ApplicationRegistry.ApplicationInfo appInfo = com.install4j.api.ApplicationRegistry.getApplicationInfoByDir( frdir );
                        // A directory the registry does not know gives null and falls through to
                        // firstInstall, as does an entry whose id matches neither value below.
                        if( appInfo != null )
                        {
                            if( appInfo.getId().equals( "7439-1350-6687-7781" ) )
                            {
                                context.setVariable( "installType", "FR4Update" );
                                context.setInstallationDirectory( frdir );
                                return true;
                            }
                            if( appInfo.getId().equals( "4377-9178-3996-3149" ) )
                            {
                                context.setVariable( "installType", "FR3Update" );
                                context.setInstallationDirectory( frdir );
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // Reached when no earlier branch returned, so the installation directory keeps whatever
        // value it already had.
        context.setVariable( "installType", "firstInstall" );
        return true;
    }

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }
}
