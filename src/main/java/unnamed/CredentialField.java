/*
 * Enumerates four credential inputs: email, code, password and password confirmation.
 */
package unnamed;

public enum CredentialField {
    EMAIL,
    CODE,
    PASSWORD,
    CONFIRM_PASSWORD
}
