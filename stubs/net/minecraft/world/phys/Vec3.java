// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

public class Vec3 {

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    /**
     * A zero vector gives NaN parts here, unlike Minecraft, which returns the zero vector.
     */
    public Vec3 normalize() {
        double length = length();
        return new Vec3(x / length, y / length, z / length);
    }

    public double distanceTo(Vec3 v) { return new Vec3(x - v.x, y - v.y, z - v.z).length(); }
}
