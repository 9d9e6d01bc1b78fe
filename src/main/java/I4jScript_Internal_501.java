/*
 * Produces an uppercase hexadecimal MD5 digest of the password variable, 32 characters for the
 * 16-byte hash. Any exception shows its message and yields an empty string.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;

import java.security.MessageDigest;

public class I4jScript_Internal_501 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private Object eval(InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
	{
		MessageDigest md;

		try{
			String clear = ((String)context.getVariable("password"));
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so a non-ASCII password can yield
			// different digests on systems with different defaults.
			md.update(clear.getBytes());
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();

			for ( byte b : digest )
			{
				// Pads single-digit bytes: toHexString turns 0x0A into "a", so a leading "0" makes
				// "0a", which becomes "0A" after uppercasing.
				if( (b&0xFF) < 16)
					sb.append("0").append(Integer.toHexString(b & 0xFF));
				else
					sb.append(Integer.toHexString(b & 0xFF));
			}
			return sb.toString().toUpperCase();
		}
		catch(Exception e)
		{
			Util.showErrorMessage(e.getMessage());
			return "";
		}
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
	}
}
