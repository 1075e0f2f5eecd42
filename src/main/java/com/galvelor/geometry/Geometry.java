package com.galvelor.geometry;

/** Geometric utilities */
public final class Geometry {
	
	/** Checks whether (x0, y0) lies within a distance of 30 of (x1, y1) */
	public static boolean isWithinRadius(int x0, int y0, int x1, int y1){
		// The squared distance is compared with 900, boundary included. For example, offsets 18
		// and 24 give 324 + 576 = 900, which is true.
		return (Math.abs(x0 - x1)*
		Math.abs(x0 - x1) 
		+ Math.abs(y0 - y1)*
		Math.abs(y0 - y1))
		<= (30*30);
	}
	
	/** Checks whether x0, y0 resides within x1, x2 & y1, y2 with x2 >= x1 & y2 >= y1 */
	public static boolean containsPoint(int x0, int y0, int x1, int x2, int y1, int y2){
		// Arguments come as x range then y range. Edges count as inside.
		return x0 >= x1 && y0 >= y1 &&
		x0 <= x2 && y0 <= y2;
	}
	
	/** Strict overlap of the ranges [l0, l1] x [b0, b1] and [r0, r1] x [t0, t1] */
	private static boolean overlapsStrict(int l0, int l1, int b0, int b1, int r0, int r1, int t0, int t1){
	    // Ranges that only touch do not overlap.
	    return (l0 < r1) && (l1 > r0) && (b0 < t1) && (b1 > t0);
	}

	/** @return true if rectangle r0 and rectangle r1 intersect otherwise false */
	public static boolean intersects(int[] r0, int[] r1){
		// Rectangles are {x, y, width, height}, and touching counts as intersecting.
		return r0[0] <= r1[0] + r1[2]  &&  
		r0[0] + r0[2] >= r1[0] &&  
		r0[1] <= r1[1] + r1[3] &&  
		r0[1] + r0[3] >= r1[1];
	}

	private static int[] packResult(int x, int y, int z, int mode){
		return new int[]{x, y, z, mode};
	}

	/**
	 * @return corrected position of d and the index of the face of s it hits,
	 * or null if it hits none
	 */
	public static int[] bounceOff(int[] s, int[] d){
		// Elements [8] and [6] are halved into half extents, while [7] is a full extent that runs
		// downward from y.
		int rx = d[8] >> 1;
		int ry = d[6] >> 1;
		int rz = d[7];

		int cx = s[8] >> 1;
		int cy = s[6] >> 1;
		int cz = s[7];

		int sx = s[0];
		int sy = s[1];
		int sz = s[2];

		int dx = d[0];
		int dy = d[1];
		int dz = d[2];

		// The target is d's position moved by d's motion minus s's motion, so the test is relative
		// to s.
		int tx = d[0] + d[3] - s[3];
		int ty = d[1] + d[4] - s[4];
		int tz = d[2] + d[5] - s[5];

		/* Hit on the x faces */
		if(tx + ry == sx - cy){
			if(overlapsStrict(tz - rx, tz + rx, ty - rz, ty, sz - cx, sz + cx, sy - cz, sy)){
				return packResult(tx - (2), ty, tz, 0);
			}
		}else if(tx - ry == sx + cy){
			if(overlapsStrict(tz - rx, tz + rx, ty - rz, ty, sz - cx, sz + cx, sy - cz, sy)){
				return packResult(tx + (2), ty, tz, 1);
			}
		}else if(dx + ry < sx - cy && tx + ry > sx - cy){
			int k, lk, nlk;
			k = (tx + ry - (sx - cy));
			lk = (ty - dy);
			nlk = (tx - dx);

			// Linear interpolation back along the step, with integer division; k is how far d's
			// leading edge ends past the face. With ry=0, dx=0, tx=10, face at 6, dy=0 and ty=20:
			// k=4, nlk=10, hitY = 20 - 4*20/10 = 12. The crossing test keeps nlk nonzero.
			int hitY = ty - k*lk/nlk;
			int hitZ = tz - k*(tz - dz)/nlk;

			if(overlapsStrict(hitZ - rx, hitZ + rx, hitY - rz, hitY, sz - cx, sz + cx, sy - cz, sy)){
				return packResult(sx - cy - (2 + ry), hitY, hitZ, 0);
			}
		}else if(dx - ry > sx + cy && tx - ry < sx + cy){
			int k, lk, nlk;
			k = (tx - ry - (sx + cy));
			lk = (ty - dy);
			nlk = (tx - dx);

			int hitY = ty - k*lk/nlk;
			int hitZ = tz - k*(tz - dz)/nlk;

			if(overlapsStrict(hitZ - rx, hitZ + rx, hitY - rz, hitY, sz - cx, sz + cx, sy - cz, sy)){
				return packResult(sx + cy + (2 + ry), hitY, hitZ, 1);
			}
		}

		/* Hit on the z faces */
		if(tz + rx == sz - cx){
			if(overlapsStrict(tx - ry, tx + ry, ty - rz, ty, sx - cy, sx + cy, sy - cz, sy)){
				return packResult(tx, ty, tz - (2), 5);
			}
		}else if(tz - rx == sz + cx){
			if(overlapsStrict(tx - ry, tx + ry, ty - rz, ty, sx - cy, sx + cy, sy - cz, sy)){
				return packResult(tx, ty, tz + (2), 4);
			}
		}else if(dz + rx < sz - cx && tz + rx > sz - cx){
			int k, lk, nlk;
			k = (tz + rx - (sz - cx));
			lk = (ty - dy);
			nlk = (tz - dz);
			int hitY = ty - k*lk/nlk;
			int hitX = tx - k*(tx - dx)/nlk;

			if(overlapsStrict(hitX - ry, hitX + ry, hitY - rz, hitY, sx - cy, sx + cy, sy - cz, sy)){
				return packResult(hitX, hitY, sz - cx - (2 + rx), 5);
			}
		}else if(dz - rx > sz + cx && tz - rx < sz + cx){
			int k, lk, nlk;
			k = (tz - rx - (sz + cx));
			lk = (ty - dy);
			nlk = (tz - dz);
			int hitY = ty - k*lk/nlk;
			int hitX = tx - k*(tx - dx)/nlk;

			if(overlapsStrict(hitX - ry, hitX + ry, hitY - rz, hitY, sx - cy, sx + cy, sy - cz, sy)){
				return packResult(hitX, hitY, sz + cx + (2 + rx), 4);
			}
		}

		/* Hit on the y faces */
		if(ty == sy - cz){
			if(overlapsStrict(tx - ry, tx + ry, tz - rx, tz + rx, sx - cy, sx + cy, sz - cx, sz + cx)){
				return packResult(tx, ty - (2), tz, 2);
			}
		}else if(ty - rz == sy){
			if(overlapsStrict(tx - ry, tx + ry, tz - rx, tz + rx, sx - cy, sx + cy, sz - cx, sz + cx)){
				return packResult(tx, ty + (2), tz, 3);
			}
		}else if(dy < sy - cz && ty > sy - cz){
			int k, lk, nlk;
			int edgeY = sy - cz;
			k = (ty - edgeY);
			lk = (tx - dx);
			nlk = (ty - dy);

			int hitZ = tz - (tz - dz)*k/nlk;
			int hitX = tx - k*lk/nlk;
			if(overlapsStrict(hitX - ry, hitX + ry, hitZ - rx, hitZ + rx, sx - cy, sx + cy, sz - cx, sz + cx)){
				return packResult(hitX, edgeY - (2), hitZ, 2);
			}
		}else if(dy - rz > sy && ty - rz < sy){
			int k, lk, nlk;
			int edgeY = ty - rz;
			k = (edgeY - sy);
			lk = (tx - dx);
			nlk = (ty - dy);

			int hitZ = tz - (tz - dz)*k/nlk;
			int hitX = tx - k*lk/nlk;
			if(overlapsStrict(hitX - ry, hitX + ry, hitZ - rx, hitZ + rx, sx - cy, sx + cy, sz - cx, sz + cx)){
				return packResult(hitX, rz + (2) + sy, hitZ, 3);
			}
		}

		// Each axis chain stops at its first matching condition, even when the overlap test then
		// fails.
		return null;
	}
}
