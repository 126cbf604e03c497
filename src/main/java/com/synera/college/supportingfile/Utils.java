/*
 * Copies the input stream to the output in 1024-byte chunks until read returns -1. Any exception
 * silently ends the copy, and the method neither flushes nor closes either stream.
 */
package com.synera.college.supportingfile;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	public static void CopyStream(InputStream is, OutputStream os)
	{
		try	{
			final int buffer_size=1024;
			
			byte[] bytes=new byte[buffer_size];
			
			for(;;)	{
				int count=is.read(bytes, 0, buffer_size);
			
				if(count==-1)
					break;
				
				os.write(bytes, 0, count);
			}
		} catch(Exception ex){}
	}

}
