package com.intergral.fusionreactor.installer;

import com.install4j.api.windows.RegistryRoot;
import com.install4j.api.windows.RegistryView;
import com.install4j.api.windows.WinRegistry;

/**
 * Reads the FusionReactor system preferences from the 64-bit view of the Windows registry, which the installer's
 * JVM may not see through java.util.prefs, and removes the FR3 uninstall entry there.
 */
public final class WinX64RegHelper
{
    /** Where java.util.prefs keeps the system node com/intergral/fusionreactor on Windows */
    private static final String PREFS_KEY = "SOFTWARE\\JavaSoft\\Prefs\\com\\intergral\\fusionreactor";

    /** FR3's install4j uninstall entry, named by its application id */
    private static final String FR3_UNINSTALL_KEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\4377-9178-3996-3149";

    private WinX64RegHelper()
    {}

    public static boolean findFRPrefs()
    {
        return WinRegistry.keyExists( RegistryRoot.HKEY_LOCAL_MACHINE, PREFS_KEY, RegistryView.BIT64 );
    }

    public static String getFrInstallationDir()
    {
        return getPreference( "fusionreactor.home" );
    }

    /**
     * @return the recorded version, or "PREFR3" for an installation older than FR3
     */
    public static String getFrVersion()
    {
        final String version = getPreference( "fusionreactor.version" );
        if( version == null || Integer.parseInt( version.split( "\\." )[0] ) < 3 )
        {
            return "PREFR3";
        }
        return version;
    }

    public static String getFrProgramGroup()
    {
        return getPreference( "fusionreactor.programgroup" );
    }

    public static void removeFR3UninstallNode()
    {
        WinRegistry.deleteKey( RegistryRoot.HKEY_LOCAL_MACHINE, FR3_UNINSTALL_KEY, false, RegistryView.BIT64 );
    }

    private static String getPreference( final String key )
    {
        final Object value = WinRegistry.getValue( RegistryRoot.HKEY_LOCAL_MACHINE, PREFS_KEY, key, RegistryView.BIT64 );
        return value == null ? null : fromPrefsName( value.toString() );
    }

    /**
     * Undoes the escaping java.util.prefs applies to names and values in the registry:
     * "/X" stands for a capital X, "//" for a backslash and "\" for a slash.
     */
    static String fromPrefsName( final String stored )
    {
        final StringBuilder name = new StringBuilder();
        for( int i = 0; i < stored.length(); i++ )
        {
            final char ch = stored.charAt( i );
            final char next = i + 1 < stored.length() ? stored.charAt( i + 1 ) : 0;
            if( ch == '/' && ( next == '/' || next >= 'A' && next <= 'Z' ) )
            {
                name.append( next == '/' ? '\\' : next );
                i++;
            }
            else
            {
                name.append( ch == '\\' ? '/' : ch );
            }
        }
        return name.toString();
    }
}
