/*
 * STAND-IN for httpclientandroidlib's NT credentials (not served by any registry): a user name and
 * password of a Windows domain; the workstation and domain are not
 * sent.
 */
package ch.boye.httpclientandroidlib.auth;

public class NTCredentials extends UsernamePasswordCredentials {

	public NTCredentials(String userName, String password, String workstation, String domain) {
		super(userName, password);
	}
}
