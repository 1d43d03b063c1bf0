/*
 * STAND-IN for httpclientandroidlib's credentials (not served by any registry): a user name and
 * password.
 */
package ch.boye.httpclientandroidlib.auth;

public class UsernamePasswordCredentials {

	private final String userName;
	private final String password;

	public UsernamePasswordCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
