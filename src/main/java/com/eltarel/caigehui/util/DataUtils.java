/*
 * Loads the puzzle data and images, which are packed as gzip assets. getGuessInfoList turns each
 * line of the text asset into a GuessInfo, with its options split out and shuffled. getBitmap
 * decodes one gzip-compressed image from the images folder.
 */
package com.eltarel.caigehui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltarel.caigehui.object.GuessInfo;
import com.eltarel.caigehui.object.GuessText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class DataUtils {
	/**
	 * 读取gzip压缩的题目数据，每行一个JSON对象
	 * @param context 上下文
	 * @return 题目Info集合
	 */
	public static List<GuessInfo> getGuessInfoList(Context context) {
		List<GuessInfo> guessInfoList = new ArrayList<GuessInfo>();
		// Any exception ends reading, such as a malformed line or a field that is not a string.
		// The records parsed up to that point are returned, so the list is empty if the first line
		// fails.
		try {
			// The asset is gzip text in GBK encoding, one JSON object per line, with the string
			// fields id, fname, answer and guess.
			InputStream is = context.getAssets().open("gs.mp3");
			GZIPInputStream gzipIn = new GZIPInputStream(is);
			BufferedReader reader = new BufferedReader(new InputStreamReader(gzipIn,"GBK"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				GuessInfo guessInfo = new GuessInfo();
				JSONObject jo = new JSONObject(line);
				String id = (String) jo.get("id");
				String fname = (String) jo.get("fname");
				String answer = (String) jo.get("answer");
				String guess = (String) jo.get("guess");
				List<GuessText> gsList = new ArrayList<GuessText>();
				// Example: a guess of "a b c" yields three options. Two spaces in a row would
				// yield an empty option between them.
				String[] gwA = guess.split(Conn.SPACE);
				for(int i=0;i<gwA.length;i++){
					GuessText gt = new GuessText();
					gt.setText(gwA[i]);
					gsList.add(gt);
				}
				// shuffle the options. The shuffle is seeded from the clock, so the option order
				// differs from run to run.
				Collections.shuffle(gsList, new Random(System.currentTimeMillis()));
				guessInfo.setId(id);
				guessInfo.setAnswer(answer);
				guessInfo.setFname(fname);
				guessInfo.setGsList(gsList);
				guessInfoList.add(guessInfo);
			}
			reader.close();
		} catch (Exception e1) {
		}
		return guessInfoList;
	}

	/**
	 * 返回图片 
	 * @param context 上下文
	 * @param fileName 图片名称
	 * @return Bitmap
	 */
	public static Bitmap getBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			// Reads images/<fileName>, which must be gzip-compressed. The result is null after an
			// IOException, and may also be null when the bytes do not decode as an image.
			InputStream is = context.getAssets().open("images" + File.separator + fileName);
			GZIPInputStream gzipIn = new GZIPInputStream(is);
			bitmap = BitmapFactory.decodeStream(gzipIn);
			gzipIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
