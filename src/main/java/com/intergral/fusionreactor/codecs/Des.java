package com.intergral.fusionreactor.codecs;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the administrator password with the product's fixed key.
 */
public final class Des
{
    private static final byte[] KEY = "FRe4ct0r".getBytes( StandardCharsets.US_ASCII );

    private Des()
    {}

    /**
     * @return the encrypted text as upper-case hex
     */
    public static String enc( final String clear ) throws Exception
    {
        final Cipher cipher = Cipher.getInstance( "DES/ECB/PKCS5Padding" );
        cipher.init( Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance( "DES" ).generateSecret( new DESKeySpec( KEY ) ) );
        return HexFormat.of().withUpperCase().formatHex( cipher.doFinal( clear.getBytes( StandardCharsets.UTF_8 ) ) );
    }
}
