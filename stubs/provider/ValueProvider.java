package provider;

import java.math.BigInteger;

import kotlin.jvm.functions.Function0;

import version.SemanticVersion;

/**
 * Stand-in for a merged lazy initializer; kind 1 gives a SemanticVersion's (owner) ordering number,
 * major, minor and patch 32 bits apart.
 */
public final class ValueProvider implements Function0<Object> {
    public final int kind;
    public final Object owner;

    public ValueProvider(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        if (kind != 1) {
            throw new IllegalStateException("No value of kind " + kind);
        }
        SemanticVersion version = (SemanticVersion) owner;
        return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32).or(BigInteger.valueOf(version.patch));
    }
}
