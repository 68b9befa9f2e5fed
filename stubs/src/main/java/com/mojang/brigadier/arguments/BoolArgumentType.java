// Stand-in for Brigadier's boolean command argument.
package com.mojang.brigadier.arguments;

public final class BoolArgumentType {
    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }
}
