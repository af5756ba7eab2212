// Stand-in for the server API's Vector.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Vector multiply(int m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	/**
	 * One decimal place, unlike Bukkit's unrounded output.
	 */
	public String toString() {
		return String.format("%.1f, %.1f, %.1f", x, y, z);
	}
}
