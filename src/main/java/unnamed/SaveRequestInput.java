/*
 * Immutable form event carrying an identifier, a code, and a new password together with its
 * confirmation. equals and hashCode compare all four fields and allow null, and toString prints
 * all of them.
 */
package unnamed;

public final class SaveRequestInput extends FormEvent {
    public final String identifier;
    public final String code;
    public final String newPassword;
    public final String confirmNewPassword;

    public SaveRequestInput(String identifier, String code, String newPassword, String confirmNewPassword) {
        this.identifier= identifier;
        this.code= code;
        this.newPassword= newPassword;
        this.confirmNewPassword= confirmNewPassword;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // instanceof rejects null and any other type, and the class is final, so equality is
        // always symmetric.
        if (!(other instanceof SaveRequestInput)) return false;
        SaveRequestInput that = (SaveRequestInput) other;
        if (!java.util.Objects.equals(this.identifier, that.identifier)) return false;
        if (!java.util.Objects.equals(this.code, that.code)) return false;
        if (!java.util.Objects.equals(this.newPassword, that.newPassword)) return false;
        if (!java.util.Objects.equals(this.confirmNewPassword, that.confirmNewPassword)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields in declaration order with a multiplier of 31, with null counting
        // as 0, so equal objects always get equal hashes.
        int result = ((this.identifier == null ? 0 : this.identifier.hashCode()) * 31 + (this.code == null ? 0 : this.code.hashCode()))*31 + (this.newPassword == null ? 0 : this.newPassword.hashCode());
        result = result*31 + (this.confirmNewPassword == null ? 0 : this.confirmNewPassword.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // The output has the form SaveInput(identifier=…, code=…, newPassword=…,
        // confirmPassword=…).
        return ApiServiceExt.newBuilder("SaveInput(identifier=", this.identifier, ", code=", this.code, ", newPassword=")
                .append(this.newPassword).append(", confirmPassword=").append(this.confirmNewPassword).append(")").toString();
    }
}
