// Stand-in for Minecraft's item stack: an item's name and a count.
package net.minecraft.world.item;

public record ItemStack(String item, int count) {
    public static final ItemStack f_41583_ = new ItemStack("air", 0);

    public ItemStack m_41777_() { return new ItemStack(item, count); }

    public static boolean m_41728_(ItemStack a, ItemStack b) { return a.equals(b); }

    @Override
    public String toString() { return count + " " + item; }
}
