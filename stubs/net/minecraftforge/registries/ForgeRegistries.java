// Stand-in for Forge's registries.
package net.minecraftforge.registries;

public class ForgeRegistries {
    /**
     * A plain name string in this stub, unlike Forge, which holds registry objects.
     */
    public static final String BLOCKS = "minecraft:block";
    public static final String ITEMS = "minecraft:item";
}
