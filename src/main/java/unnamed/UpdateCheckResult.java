/*
 * An immutable result of an update check that holds whether an update exists, the version name and
 * notes, the download location, a package hash, a force flag, the file size and a build code.
 * equals and hashCode both cover all eight fields, and toString prints each one in declaration
 * order.
 */
package unnamed;

public final class UpdateCheckResult {

    public final boolean hasUpdate;
    public final String versionName;
    public final String updateInfo;
    public final String downloadUrl;
    public final String apkHash;
    public final boolean forceUpdate;
    public final long fileSizeBytes;
    public final int buildCode;

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once and any object that is not an UpdateCheckResult
        // returns false; otherwise every field must match, with Objects.equals used for
        // versionName, downloadUrl and apkHash.
        if (this != other) {
            if (other instanceof UpdateCheckResult) {
                UpdateCheckResult result = (UpdateCheckResult) other;
                if (this.hasUpdate == result.hasUpdate && java.util.Objects.equals(this.versionName, result.versionName) && this.updateInfo.equals(result.updateInfo) && java.util.Objects.equals(this.downloadUrl, result.downloadUrl) && java.util.Objects.equals(this.apkHash, result.apkHash) && this.forceUpdate == result.forceUpdate && this.fileSizeBytes == result.fileSizeBytes && this.buildCode == result.buildCode) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each boolean adds 1231 or 1237, the constants Boolean.hashCode uses, and each step
        // multiplies the running value by 31.
        int result = this.hasUpdate ? 1231 : 1237;
        result = (this.versionName.hashCode() + result * 31) * 31;
        result = (this.updateInfo.hashCode() + result) * 31;
        result = (this.downloadUrl.hashCode() + result) * 31;
        String hash = this.apkHash;
        // A null apkHash contributes 0.
        result = ((result + (hash == null ? 0 : hash.hashCode())) * 31 + (this.forceUpdate ? 1231 : 1237)) * 31;
        long size = this.fileSizeBytes;
        // The long size is folded into an int by XORing its high 32 bits into the low ones, as
        // Long.hashCode does; for example, 5 GiB (0x140000000) folds to 0x40000001.
        return (result + (int) (size >>> 32 ^ size)) * 31 + this.buildCode;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Result(hasUpdate=");
        builder.append(hasUpdate);
        builder.append(", versionName=");
        builder.append(versionName);
        builder.append(", updateInfo=");
        ApiServiceExt.appendParts(builder, updateInfo, ", downloadUrl=", downloadUrl, ", apkHash=");
        builder.append(apkHash);
        builder.append(", forceUpdate=");
        builder.append(forceUpdate);
        builder.append(", fileSizeBytes=");
        builder.append(fileSizeBytes);
        builder.append(", buildCode=");
        builder.append(buildCode);
        builder.append(')');
        return builder.toString();
    }

    public UpdateCheckResult(boolean hasUpdate, String versionName, String updateInfo, String downloadUrl, String apkHash, boolean forceUpdate, long fileSizeBytes, int buildCode) {
        // Calling getClass throws NullPointerException when versionName or downloadUrl is null, so
        // both are required; the other strings are stored as given.
        versionName.getClass();
        downloadUrl.getClass();
        this.hasUpdate = hasUpdate;
        this.versionName = versionName;
        this.updateInfo = updateInfo;
        this.downloadUrl = downloadUrl;
        this.apkHash = apkHash;
        this.forceUpdate = forceUpdate;
        this.fileSizeBytes = fileSizeBytes;
        this.buildCode = buildCode;
    }
}
