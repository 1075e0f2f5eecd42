/*
 * Loads PNG images as Bitmaps from asset paths or byte buffers, and can swap a PNG's palette
 * before decoding. loadImageFrame builds a zero-padded frame name for loadImage, while
 * convertImage patches the PLTE chunk and its CRC inside the caller's array and then decodes that
 * same array. Failures are printed and give a null result.
 */
package com.galvelor.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Rewrites png in place; palette needs at least plteLen entries.
 */
public final class ImageUtil {
	/**
	 * 加载图片
	 */
	public static Bitmap loadImage(String path) {
		Bitmap img = null;
		try {
			img = javax.a.a.ImageLoader.load(path);
		} catch (Exception e) {
			System.out.println("createImage error = " + e + path);
		}
		return img;
	}

	/**
	 * 加载帧
	 */
	public static Bitmap loadImageFrame(String path, int frame) {
		
		// Frame numbers below 10 get one leading zero, so path "run" with frame 7 loads
		// "run07.png" and frame 12 loads "run12.png".
		if (frame < 10)
			path = path + "0" + frame;
		else
			path = path + frame;
		
		return loadImage(path + ".png");
	}

	/**
	 * 解码图片
	 */
	public static Bitmap decodeBuffer(byte[] buff, int length) {
		Bitmap img = null;
		try {
			img = BitmapFactory.decodeByteArray(buff, 0, length);
		} catch (Exception e) {
			System.out.println("createImage  buff error = " + e);
		}
		return img;
	}

	/**
	 * 替换PNG的调色板(PLTE)数据并解码图片
	 * 
	 * @return 结果
	 */
	public static Bitmap convertImage(byte[] png, byte[] palette) {
		try {
			// 获取PLTE字段的位置
			byte[] marker = new byte[] { 0x50, 0x4c, 0x54, 0x45 };
			int pltePos = 0;
			// Finds the first occurrence of the chunk type bytes; the four bytes before it hold
			// the big-endian data length, so a type at offset 37 puts the length at 33 to 36 and
			// the data from 41.
			for (int i = 0; i < png.length; i++) {
				boolean bFound = true;
				for (int j = 0; j < marker.length; j++)
					if (png[i + j] != marker[j]) {
						bFound = false;
						break;
					}
				if (bFound) {
					pltePos = i;
					break;
				}
			}

			// 获取PLTE字段的长度
			int plteLen = ((png[pltePos - 4] & 0xff) << 24)
					| ((png[pltePos - 3] & 0xff) << 16)
					| ((png[pltePos - 2] & 0xff) << 8)
					| (png[pltePos - 1] & 0xff);

			// 为PLTE字段赋值
			for (int i = 0; i < plteLen; i++)
				png[pltePos + 4 + i] = palette[i];

			// 计算PLTE块的CRC校验码
			int crc = 0xFFFFFFFF;
			// CRC-32 over the chunk type plus the new data, as PNG requires, stored big-endian
			// right after the data; with the type at 37 and 9 data bytes, the CRC fills 50 to 53.
			for (int i = pltePos; i < pltePos + plteLen + 4; i++) {
				crc ^= png[i] & 0xff;
				for (int j = 0; j < 8; j++) {
					if ((crc & 1) != 0)
						crc = (crc >>> 1) ^ 0xedb88320;
					else
						crc = crc >>> 1;
				}
			}
			crc = ~crc;

			// 为 CRC校验码 赋值
			png[pltePos + 4 + plteLen] = (byte) (crc >> 24);
			png[pltePos + 4 + plteLen + 1] = (byte) (crc >> 16);
			png[pltePos + 4 + plteLen + 2] = (byte) (crc >> 8);
			png[pltePos + 4 + plteLen + 3] = (byte) crc;
		} catch (Exception e) {
			System.out.println("Creator convertImage error " + e);
		}

		// 返回修改后的图像
		try {
			// Decoding runs even when the patch above threw, on the array as far as it was
			// changed.
			return BitmapFactory.decodeByteArray(png, 0, png.length);
		} catch (Exception e) {
			System.out.println("getConvertImage pixel error " + e);
			return null;
		}
	}
}
