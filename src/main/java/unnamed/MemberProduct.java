/*
 * Immutable value for one membership product: an id, a MemberTab type, a name, a numeric price, an
 * originalPrice kept as text, a description and a hot flag. equals, hashCode and toString all
 * cover the same seven fields, so two products built from equal values compare and hash alike.
 */
package unnamed;

import java.util.Objects;

public final class MemberProduct {

    public final String id;
    public final String name;
    public final String originalPrice;
    public final String desc;
    public final MemberTab type;
    public final double price;
    public final boolean hot;

    public MemberProduct(
            final String id,
            final MemberTab type,
            final String name,
            final double price,
            final String originalPrice,
            final String desc,
            final boolean hot) {

        this.id = id;
        this.type = type;
        this.name = name;
        this.price = price;
        this.originalPrice = originalPrice;
        this.desc = desc;
        this.hot = hot;
    }


    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MemberProduct)) {
            return false;
        }
        final MemberProduct that = (MemberProduct) other;
        // price goes through Double.compare, so two NaN prices count as equal and 0.0 differs from
        // -0.0, matching Double.hashCode below.
        return Objects.equals(this.id, that.id)
                && this.type == that.type
                && Objects.equals(this.name, that.name)
                && Double.compare(this.price, that.price) == 0
                && Objects.equals(this.originalPrice, that.originalPrice)
                && Objects.equals(this.desc, that.desc)
                && this.hot == that.hot;
    }

    @Override
    public final int hashCode() {
        // id and type are hashed directly and must not be null here, while name, originalPrice and
        // desc go through Objects.hashCode, which gives 0 for null.
        int hashCode = this.id.hashCode();
        hashCode = 31 * hashCode + this.type.hashCode();
        hashCode = 31 * hashCode + Objects.hashCode(this.name);
        hashCode = 31 * hashCode + Double.hashCode(this.price);
        hashCode = 31 * hashCode + Objects.hashCode(this.originalPrice);
        hashCode = 31 * hashCode + Objects.hashCode(this.desc);
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        hashCode = 31 * hashCode + (this.hot ? 1231 : 1237);
        return hashCode;
    }

    @Override
    public final String toString() {
        // Produces text such as MemberProduct(id=m1, type=..., name=Gold, price=9.99,
        // originalPrice=19.99, desc=..., hot=true).
        final StringBuilder builder = new StringBuilder("MemberProduct(id=");
        builder.append(this.id);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", price=");
        builder.append(this.price);
        builder.append(", originalPrice=");
        builder.append(this.originalPrice);
        builder.append(", desc=");
        builder.append(this.desc);
        builder.append(", hot=");
        builder.append(this.hot);
        builder.append(")");
        return builder.toString();
    }
}
