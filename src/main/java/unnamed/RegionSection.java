/*
 * A SpeedNode holding one SectionData with value equality: two instances are equal exactly when
 * their regions are equal, and the hash is the region's hash, so equals and hashCode agree.
 */
package unnamed;

public final class RegionSection extends SpeedNode {
    public final SectionData region;

    public RegionSection(SectionData region) {
        // Rejects null here, which hashCode depends on because it reads region without a check.
        region.getClass();
        this.region = region;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RegionSection)) return false;
        RegionSection other = (RegionSection) obj;
        if (!java.util.Objects.equals(this.region, other.region)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.region.hashCode();
    }

    @Override
    public final String toString() {
        return "Section(region=" + this.region + ")";
    }
}
