/*
 * Reads and writes whole text files using the platform default charset. saveData and loadData take
 * an explicit directory, while savePritatixData, loadPritatixData and deletePritatixFile fix the
 * directory to a pritatixSdk folder under the external storage root, so those three share files by
 * fileName. Writers create any missing directories and replace the file's content. Readers return
 * null when the directory or file is missing or holds no text, and join lines without their
 * breaks. writeLine instead appends one line to a file.
 */
package com.pritatix.sdk.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 存取本地文件数据类
 *
 */
public class FileUtil {

	/**
	 * 将数据写入pathName目录下的fileName文件
	 * @param data 需要写入的数据
	 * @param pathName 目录路径
	 * @param fileName 文件名
	 * @throws IOException
	 */
	public static void saveData(String data,String pathName,String fileName) throws IOException{
		//1:如果文件夹不存在则创建文件夹
		File filePath = new File(pathName);
		// mkdirs also creates missing parent directories. Its result is ignored, so a failed
		// creation shows up only as the FileNotFoundException from the stream below.
		if(!filePath.exists()){
			filePath.mkdirs();
		}
		// The leading "/" in the child name is harmless because File collapses the doubled
		// separator: "dir" plus "/a.txt" resolves to dir/a.txt.
		File file = new File(pathName,"/"+fileName);
		// The stream is opened without append mode, so an existing file is truncated and each call
		// replaces its whole content.
		FileOutputStream out = new FileOutputStream(file);
		// No charset is given, so the default encoding is used; it matches the reader in loadData,
		// which also uses the default.
		Writer writer = new OutputStreamWriter(out);
		try {
			writer.write(data);
		} finally{
			// Closing the writer flushes its buffer and closes the FileOutputStream beneath it.
			// Without this, the data may never reach the file.
			writer.close();
		}
	}

	/**
	 * 读取pathName目录下fileName文件的内容
	 * @param pathName 目录路径
	 * @param fileName 文件名
	 * @return 文件内容，文件不存在或为空时返回null
	 * @throws IOException
	 */
	public static String loadData(String pathName, String fileName) throws FileNotFoundException, IOException {
		
		// This stays null on every early return, so callers cannot tell a missing directory, a
		// missing file and an empty file apart.
		String jsonData = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line = new String();
		try{
			 	Environment.getExternalStorageDirectory().getPath();
			 	//1:首先看是否存在该文件夹
				File filePath =  new File(pathName);
				if(!filePath.exists()){
					return jsonData;
				}
				File configFile =  new File(pathName,"/"+fileName);
				if(!configFile.exists()){
					return jsonData;
				}
				//读取本地文件信息
				FileInputStream fin = new FileInputStream (configFile) ; 
				// Closing br in the finally block also closes fin. Both early returns above happen
				// before br exists, which is why the null check is needed.
				br = new BufferedReader(new InputStreamReader(fin));
				//读取文件到sb
				while ((line = br.readLine()) != null) {
					// readLine strips line terminators, so a file holding "a\nb" comes back as
					// "ab".
					sb.append(line);
				}
				//文件为空则返回null
				if("".equals(sb.toString())){
					// A file containing only line breaks, such as "\n\n", also reaches this
					// branch, because blank lines append nothing.
					return jsonData;
				}
				//读取数据到jsonData 
				jsonData = sb.toString();
			}
			finally {
				if(br != null)
					br.close();
		    } 
		return jsonData;
	}

	/**
	 * 将数据写入sd根目录下leitingSdk文件夹中的fileName文件
	 * @param data 需要写入的数据
	 * @param fileName 文件名
	 * @throws IOException
	 */
	public static void savePritatixData(String data,String fileName) throws IOException{
		//1:如果文件夹不存在则创建文件夹
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		File filePath = new File(rootPath+"/pritatixSdk");
		if(!filePath.exists()){
			filePath.mkdirs();
		}
		// This path is the same one built by loadPritatixData and deletePritatixFile.
		File file = new File(rootPath+"/pritatixSdk","/"+fileName);
		FileOutputStream out = new FileOutputStream(file);
		Writer writer = new OutputStreamWriter(out);
		try {
			writer.write(data);
		} finally{
			writer.close();
		}
	}
	/**
	 * 读取sd根目录下leitingSdk文件夹中的fileName文件
	 * @param fileName 文件名
	 * @return 文件内容，文件不存在或为空时返回null
	 * @throws IOException
	 */
	public static String loadPritatixData(String fileName) throws FileNotFoundException, IOException {
		String rootPath = "";//sd卡跟目录
		String jsonData = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line = new String();
		try{
			 	rootPath = Environment.getExternalStorageDirectory().getPath();
			 	//1:首先看是否存在该文件夹
				File filePath =  new File(rootPath+"/pritatixSdk");
				if(!filePath.exists()){
					return jsonData;
				}
				File configFile =  new File(rootPath+"/pritatixSdk","/"+fileName);
				// The folder and file checks give the same null result as loadData when nothing
				// has been saved yet.
				if(!configFile.exists()){
					return jsonData;
				}
				//读取本地文件信息
				FileInputStream fin = new FileInputStream (configFile) ; 
				br = new BufferedReader(new InputStreamReader(fin));
				//读取文件到sb
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				//文件为空则返回null
				if("".equals(sb.toString())){
					return jsonData;
				}
				//读取数据到jsonData 
				jsonData = sb.toString();
			}
			finally {
				if(br != null)
					br.close();
		    } 
		return jsonData;
	}
	
	/**
	 * 删除sd根目录下leitingSdk文件夹中的fileName文件
	 * @param fileName 文件名
	 */
	public static void deletePritatixFile(String fileName){
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		File configFile =  new File(rootPath+"/pritatixSdk","/"+fileName);
			// The result of delete is ignored, so a missing file and a failed delete both end
			// silently.
			if(configFile.exists()){
				configFile.delete();
		    } 
	}

    /**
     * 在文件末尾追加一行
     * @param file
     * @param info
     */
    public static void writeLine(File file, String info) throws  FileNotFoundException,IOException{
            // Append mode creates the file if it is missing and keeps the existing lines.
            FileOutputStream fOs = new FileOutputStream(file,true);
            OutputStreamWriter os = new OutputStreamWriter(fOs);
            BufferedWriter br = new BufferedWriter(os);
            br.write(info);
            // newLine writes the platform line separator, so each call adds exactly one line.
            br.newLine();
            br.flush();
            br.close();//关流
    }

}
