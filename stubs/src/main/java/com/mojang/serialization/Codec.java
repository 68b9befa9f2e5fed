// Stand-in for DataFixerUpper's Codec: only the boolean codec a game rule names.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
    };
}
