/*
 * Holds a major.minor.patch version with optional pre-release text, built directly or by parse(),
 * which throws VersionFormatException when the text does not match or a number overflows int.
 * compareTo() orders by the BigInteger that each instance's lazy holder yields, while equals() and
 * hashCode() use only the three numbers.
 */
package version;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.channel.map.SynchronizedLazy;

import app.bluetooth2.StringHelper;

import provider.ValueProvider;

import kotlin.text.StringsKt;

import format.NameFormatter;

public final class SemanticVersion implements Comparable {
    public static final SemanticVersion ONE;
    /**
     * Example: "1.2.3-beta" gives groups 1, 2, 3 and "beta"; "1.2" or "v1.2.3" fail matches(),
     * which needs the whole string.
     */
    public static final Pattern PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:-(.+))?");
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;
    public final SynchronizedLazy bigInteger;

    static {
        new SemanticVersion(0, 0, 0, "");
        // ONE is version 0.1.0 with an empty pre-release.
        ONE = new SemanticVersion(0, 1, 0, "");
        new SemanticVersion(1, 0, 0, "");
    }

    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        bigInteger = new SynchronizedLazy(new ValueProvider(1, this));
    }

    /**
     * Reads "major.minor.patch" with an optional "-description".
     */
    public static SemanticVersion parse(String text) throws VersionFormatException {
        // A null text is matched as "", which fails, so the message reads "Not a version: null".
        Matcher matcher = PATTERN.matcher(text == null ? "" : text);
        if (!matcher.matches()) {
            throw new VersionFormatException("Not a version: " + text);
        }
        try {
            String description = matcher.group(4);
            return new SemanticVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), description == null ? "" : description);
        } catch (NumberFormatException e) {
            throw new VersionFormatException("Not a version: " + text, e);
        }
    }

    @Override
    public final int compareTo(Object obj) {
        SemanticVersion semanticVersion = (SemanticVersion) obj;
        BigInteger bigInteger = (BigInteger) this.bigInteger.getValue();
        return bigInteger.compareTo((BigInteger) semanticVersion.bigInteger.getValue());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SemanticVersion)) {
            return false;
        }
        SemanticVersion semanticVersion = (SemanticVersion) obj;
        // preRelease is not compared, so "1.2.3-a" equals "1.2.3-b".
        return this.major == semanticVersion.major && this.minor == semanticVersion.minor && this.patch == semanticVersion.patch;
    }

    @Override
    public final int hashCode() {
        // Example for 1.2.3: (527 + 1) * 31 = 16368, plus 2 is 16370, times 31 is 507470, plus 3
        // gives 507473.
        return ((((527 + this.major) * 31) + this.minor) * 31) + this.patch;
    }

    @Override
    public final String toString() {
        String description = this.preRelease;
        // A blank pre-release adds no suffix, so new SemanticVersion(1, 2, 3, " ") prints without
        // a dash.
        String suffix = !StringsKt.isBlank(description) ? NameFormatter.concat("-", description) : "";
        return StringHelper.build(new StringBuilder().append(this.major).append('.').append(this.minor).append('.'), this.patch, suffix);
    }
}
