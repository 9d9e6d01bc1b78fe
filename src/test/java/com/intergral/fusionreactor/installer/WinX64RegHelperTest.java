/*
 * Checks that WinX64RegHelper.fromPrefsName turns names escaped the way Java preferences store
 * them on Windows back into plain text.
 */
package com.intergral.fusionreactor.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WinX64RegHelperTest
{
    @Test
    void valuesAsJavaPrefsStoresThemOnWindowsReadBack()
    {
        // Traced: '/C' gives C, '///P' gives a backslash then P, '/F' and '/R' give F and R. So a
        // slash before a letter marks it upper-case and '//' stands for a backslash.
        assertEquals( "C:\\Program Files\\FusionReactor", WinX64RegHelper.fromPrefsName( "/C:///Program /Files///Fusion/Reactor" ) );
        // A lone backslash maps back to a slash.
        assertEquals( "com/intergral", WinX64RegHelper.fromPrefsName( "com\\intergral" ) );
    }
}
