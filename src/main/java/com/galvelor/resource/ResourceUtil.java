/*
 * Reads game data from assets opened through openStream: big-endian, length-prefixed byte, short
 * and int arrays, raw bytes, and UTF-8 text that readLines splits on CRLF and readTable turns into
 * a header-stripped string table. Each reader opens its own stream and closes it in a finally
 * block. Read errors are swallowed or only printed, so callers get null or a partly filled array
 * instead of an exception.
 */
package com.galvelor.resource;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.galvelor.game.view.Util;

public final class ResourceUtil {
	public static DataInputStream openStream(String path) {
		return new DataInputStream(Util.openAsset(path));
	}

	/**
	 * 删除字符串中第一个匹配的子串． <br>
	 * 如给定，s = "abc",oldstr = "bc"则返回 "a"
	 * 
	 * @return 结果
	 */
	public static String removeFirst(String s, String oldstr) {
		StringBuffer ret = new StringBuffer();
		int len = oldstr.length();
		// An empty oldstr matches at index 0, so the result then equals s.
		int pstart = s.indexOf(oldstr, 0);
		if (pstart != -1) {
			ret.append(s.substring(0, pstart)).append(s.substring(pstart + len))
					.toString();
			return ret.toString();
		} else {
			return s;
		}
	}

	/**
	 * 在字符串数组末尾追加字符串
	 * 
	 * @param object
	 *            原字符串数组
	 * @param string
	 *            需要加的字符串
	 * @return 结果
	 */
	public static String[] appendString(String[] object, String string) {
		String[] temp;
		// Always returns a new array one longer than the input, and a null input counts as empty.
		if (object == null) {
			temp = new String[1];
			temp[0] = string;
		} else {
			temp = new String[object.length + 1];
			System.arraycopy(object, 0, temp, 0, object.length);
			temp[temp.length - 1] = string;
		}
		return temp;
	}


	/**
	 * 把字符转转换为字符串数组
	 * 
	 * @param str
	 *            原字符串
	 * @param specStr
	 *            分隔符
	 * @return 结果
	 */
	public static String[] splitString(String str, String specStr) {
		Vector vector = new Vector();
		int startPos = 0;
		// The search starts at index 1, so a delimiter at index 0 never splits, and each piece
		// after a match starts one character past it: "a,b,,c" with "," gives {"a","b","","c"},
		// and text after the last match is always kept.
		int pos = str.indexOf(specStr, 1);
		while (pos != -1) {
			vector.addElement(str.substring(startPos, pos));
			startPos = pos + 1;
			pos = str.indexOf(specStr, startPos);
		}
		vector.addElement(str.substring(startPos));
		String[] ret = new String[vector.size()];
		vector.copyInto(ret);
		vector.removeAllElements();
		return ret;
	}

	/**
	 * 近取器读取二维的byte数组
	 * 
	 * @param filename
	 *            路径
	 * @return 二维的byte数组
	 */
	public static byte[][] readByteArray2D(String filename) {
		byte[][] array2d = null;
		DataInputStream input = openStream(filename);

		try {
			// Layout is an int row count, then for each row an int length and that many bytes; if
			// a read fails, rows not yet reached stay null, and if the count itself fails, null is
			// returned.
			array2d = new byte[input.readInt()][];
			for (int i = 0; i < array2d.length; i++) {
				array2d[i] = new byte[input.readInt()];
				for (int j = 0; j < array2d[i].length; j++)
					array2d[i][j] = input.readByte();
			}
		} catch (IOException e) {
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		return array2d;
	}

	/**
	 * 近取器读取二维的short数组
	 * 
	 * @param filename
	 *            路径
	 * @return 二维的short数组
	 */
	public static short[][] readShortArray2D(String filename) {
		short array2d[][] = null;
		DataInputStream input = openStream(filename);
		try {
			// Same layout as readByteArray2D with two-byte shorts, but any exception is caught
			// here, not only I/O ones.
			array2d = new short[input.readInt()][];
			for (int i = 0; i < array2d.length; i++) {
				array2d[i] = new short[input.readInt()];
				for (int j = 0; j < array2d[i].length; j++)
					array2d[i][j] = input.readShort();
			}
		} catch (Exception e) {
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}

		return array2d;
	}

	/**
	 * 近取器读取二维的int数组
	 * 
	 * @param filename
	 *            路径
	 * @return 二维的int数组
	 */
	public static int[][] readIntArray2D(String filename) {
		int array2d[][] = null;
		DataInputStream input = openStream(filename);

		try {
			// Same layout again, with four-byte ints after each row length.
			array2d = new int[input.readInt()][];
			for (int i = 0; i < array2d.length; i++) {
				array2d[i] = new int[input.readInt()];
				for (int j = 0; j < array2d[i].length; j++)
					array2d[i][j] = input.readInt();
			}
		} catch (Exception e) {
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}

		return array2d;
	}

	/**
	 * 读取byte数组
	 * 
	 * @param filename
	 *            读取的文件名
	 * @return byte数组
	 */
	public static byte[] readByteArray(String filename) {
		DataInputStream input = openStream(filename);
		byte[] array = null;
		try {
			// An int length followed by exactly that many bytes; if the file runs short, readFully
			// throws and the array is still returned as allocated.
			array = new byte[input.readInt()];
			input.readFully(array);
		} catch (IOException e) {
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}

		return array;
	}

	/**
	 * 读取未知大小的数据，直到读不到数据为止
	 * 
	 * @param filename
	 *            读取的文件名
	 * @return 返回大小未10K的 byte数组
	 */
	public static byte[] readAllBytes(String filename) {
		DataInputStream input = openStream(filename);
		// The whole 10240-byte buffer is returned whatever was read: bytes past the end of the
		// file stay zero, and a longer file is cut off at 10240 bytes.
		byte[] bytes = new byte[1024 * 10];
		try {
			// Each read goes on after the bytes already read, until the end or a full buffer.
			int off = 0, n;
			while ((n = input.read(bytes, off, bytes.length - off)) > 0)
				off += n;
		} catch (IOException ex) {
		} finally {
			try {
				input.close();
			} catch (IOException ex) {
			}
		}
		return bytes;
	}
	
	/**
	 * 近取器读取文件中的字符串
	 * 
	 * @param path
	 *            路径
	 * @param charset
	 *            字符集
	 * @return 字符串
	 */
	private static String readText(String path, String charset) {
		try {
			String content = "";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(out);
			DataInputStream in = openStream(path);
			// Copies the stream in 10K chunks until read reports nothing more, then decodes all
			// bytes at once so characters split across chunks still decode; the text is trimmed,
			// and any exception gives null.
			if (in != null) {
				byte[] buffer = new byte[1024 * 10];
				int resCode = in.read(buffer);
				while (resCode > 0) {
					dataOut.write(buffer, 0, resCode);
					resCode = in.read(buffer);
				}
				byte[] byteStream = out.toByteArray();
				content = new String(byteStream, charset);
				out.close();
				dataOut.close();
				in.close();
			}
			return content.trim();
		} catch (Exception e) {
			System.out.println("e==" + e);
		}
		return null;
	}

	/***
	 * 根据规定的符合切分出字符串，最后一个分隔符之后的内容不保留
	 * 
	 * @param str
	 *            字符串
	 * @param specStr
	 *            要切分的串
	 * @return 结果
	 */
	private static String[] splitByDelimiter(String str, String specStr) {
		int specLen = specStr.length();
		String tmp;
		int start = 0;
		Vector vector = new Vector();
		// Each match skips the whole delimiter; with no match the result is empty, and "a|b|c"
		// with "|" gives {"a","b"}.
		int pos = str.indexOf(specStr, start);
		while (pos != -1) {
			tmp = str.substring(start, pos);
			vector.addElement(tmp);
			start = pos + specLen;
			pos = str.indexOf(specStr, start);
		}

		String[] ret = new String[vector.size()];
		vector.copyInto(ret);
		vector.removeAllElements();
		return ret;
	}

	/**
	 * 逐行读取字符串到字符串数组
	 * 
	 * @param fileName
	 *            文件名
	 * @return 字符串数组
	 */
	public static String[] readLines(String fileName) {
		String result = readText(fileName, "UTF-8");
		String spec = "\r\n";
		int start = 0;
		// Unlike splitByDelimiter, the tail after the last CRLF is kept, so "x" CRLF "y" gives
		// {"x","y"} and text ending in CRLF adds an empty last line.
		int pos = result.indexOf(spec, start);
		Vector vector = new Vector();
		while (pos != -1) {
			vector.addElement(result.substring(start, pos));
			start = pos + spec.length();
			pos = result.indexOf(spec, start);
		}
		pos = result.length();
		vector.addElement(result.substring(start, pos));
		String[] ret = new String[vector.size()];
		vector.copyInto(ret);
		vector.removeAllElements();
		return ret;
	}

	/**
	 * 逐行逐列读取字符串到二维的字符数组
	 * 
	 * @param filename
	 *            文件名
	 * @return 二维的字符串数组
	 */
	public static String[][] readTable(String filename) {
		int row;
		int col;
		String result = readText(filename, "UTF-8");
		// Everything before the first "|", minus its first character, is the header with one
		// CRLF-ended line per column; after it come records each ending in "|", with one
		// CRLF-ended field per line. For "#id:" CRLF "name:" CRLF "|id:1" CRLF "name:a" CRLF "|"
		// the headers are {"id:","name:"} and the one row becomes {"1","a"}.
		int pos = result.indexOf("|");
		String commentLine = result.substring(1, pos);
		String[] comments = splitByDelimiter(commentLine, "\r\n");
		String dataLine = result.substring(pos + 1);
		String[] records = splitByDelimiter(dataLine, "|");
		row = records.length;
		col = comments.length;
		String[][] ret = new String[row][col];
		String specStr = "\r\n";
		for (int i = 0; i < ret.length; i++) {
			// The row is replaced by the record's own fields, so its width follows the record
			// rather than the header count.
			ret[i] = splitByDelimiter(records[i], specStr);
			// 去掉每个字段前面与表头同长度的前缀
			for (int j = 0; j < ret[i].length; j++) {
				ret[i][j] = ret[i][j].substring(comments[j].length());
			}
		}
		return ret;
	}
}
