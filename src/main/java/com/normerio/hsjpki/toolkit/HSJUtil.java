/*
 * Static helpers for a PKI toolkit: checking whether a file exists, reading and writing files,
 * Base64 encoding and decoding, message digests over byte arrays or whole files, random bytes and
 * a timestamp string. Several methods build on each other. decodeB64 screens input with isBase64
 * before decoding, the B64 variants pass the results of getHash and getRandom through encodeB64,
 * and writeFile calls IsFileExist to decide whether to create parent directories. No state is
 * shared between calls; each method creates its own stream, digest or random generator. Errors are
 * handled per method: some return null or false, and others rethrow with a new message.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.WorkerThread;
import com.normerio.hsjpki.crypto.HashAlgorithmException;
import com.normerio.hsjpki.crypto.Digest;
import com.normerio.hsjpki.crypto.HashProviderException;
import com.normerio.hsjpki.pki.codec.Base64Codec;
import com.normerio.hsjpki.process.ProviderNames;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class HSJUtil {

    /**
     * Algorithm name strings; getHash and getBigFileHash pass their algorithm argument straight to
     * Digest.getDigest with the toolkit provider.
     */
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String MD5_ALGORITHM = "MD5";
    public static final String HAS160_ALGORITHM = "HAS160";
    public static final String SHA256_ALGORITHM = "SHA256";


    /**
     * 파일의 존재 유무를 객체화 한다.
     *
     * @param strPath
     * @return
     */
    public static boolean IsFileExist(String strPath)
    {
        return new File(strPath).exists();
    }


    // 작업 스레드가 끝날 때까지 양보(yield)한 횟수를 센다.
    public static int runAndCountYields(int CPUAmount){
        Thread worker = new WorkerThread(CPUAmount);
        worker.start();
        int count = 0;
        // The calling thread yields in a busy loop until the worker ends, so the returned count
        // depends on scheduling and varies from run to run.
        while(worker.isAlive()){
            count++;
            Thread.yield();
        }
        return count;
    }


    //////////////////////////////////////////////////////
    // Data type conversion routine
    //////////////////////////////////////////////////////
    /**
     * byte 배열을 문자열로 변환한다.
     * @param da  데이터
     * @return
     */
    public static String bin2str(byte[] da) { return new ByteArray(da).bin2str().toString(); }

    //	/**
    //	 * Base64 문자열을 디코딩한다. 실패하면 null을 반환한다.
    //	 * @param inData 디코딩할 문자열
    //	 */
    public static byte[] decodeB64(String inData)
    {
        byte result[] = null;

        // The string is converted with the platform default charset; any non-ASCII character
        // becomes bytes that isBase64 rejects.
        byte[] data = inData.getBytes();

        try
        {
            // A failed check and any decoder exception both land in the catch, so the caller gets
            // null instead of an exception. Empty input passes the check, because the loop finds
            // nothing to reject.
            if (!isBase64(data)) throw new Exception(); //Base64인지 체크

            result = Base64Codec.decode(data);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return result;
    }


    //	/**
    //	 * 입력된 값을 Base64 문자열로 인코딩한다.
    //	 * @param inData 인코딩할 문자열
    //	 * @return
    //	 */
    public static String encodeB64(final String inData) {
        return encodeB64(inData.getBytes());
    }


    //	/**
    //	 * 입력된 값을 Base64 문자열로 인코딩한다.
    //	 * @param data 인코딩할 데이터
    //	 * @return
    //	 */
    public static String encodeB64(final byte[] data) {
        String result = "";

        // A null from the encoder becomes an empty string, so callers of either encodeB64 overload
        // never receive null.
        result = Base64Codec.encode(data) == null? "":new String(Base64Codec.encode(data));

        return result;
    }


    //	/**
    //	 * 파일을 읽어 해쉬값(디제스트)을 생성한다.
    //	 * @param path
    //	 *            파일 경로
    //	 * @param algorithm
    //	 *            해쉬 알고리즘
    //	 * @return
    //	 */
    public static byte[] getBigFileHash(String path, String algorithm) throws HashAlgorithmException
    {
        // The 8 KiB buffer lets the file stream through the digest, so memory use does not grow
        // with file size.
        byte[] DigestBuff = new byte[1024 * 8];
        byte[] lpDigest = null;

        try
        {
            Digest digCtx = Digest.getDigest(algorithm, ProviderNames.PROVIDER);

            int inputStream;

            File readFile = new File(path);

            FileInputStream fin = new FileInputStream(readFile);
            try {
            while (true)
            {
                inputStream = fin.read(DigestBuff);
                // read returns -1 at end of file, and the test for values below 1 ends the loop
                // there.
                if (inputStream < 1)
                {
                    break;
                }
                digCtx.update(DigestBuff,0, inputStream);
            }

            } finally {
            // The finally block closes the stream even when update throws.
            fin.close();
            }

            lpDigest = digCtx.digest();
        } catch (HashAlgorithmException e) {
            // An algorithm lookup failure is rethrown as the checked exception. A provider failure
            // becomes a RuntimeException, and any other error, including a missing file, becomes a
            // RuntimeException whose message is the path and algorithm joined by a comma.
            throw new HashAlgorithmException("해당알고리즘을 찾을 수 없습니다.");
        } catch ( HashProviderException e ) {
            throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        } catch (Exception e) {
            throw new RuntimeException( path + "," + algorithm );
        }

        return lpDigest;
    }


    //	/**
    //	 * 데이터의 해쉬값(디제스트)을 생성한다.
    //	 * @param inData
    //	 *            데이터
    //	 * @param algorithm
    //	 *            해쉬 알고리즘
    //	 * @return
    //	 */
    public static byte[] getHash(String algorithm, byte[] inData)throws HashAlgorithmException
    {
        Digest digCtx = null;
        try {
            digCtx = Digest.getDigest(algorithm, ProviderNames.PROVIDER);
        } catch (HashAlgorithmException e) {
            throw new HashAlgorithmException("해당알고리즘을 찾을 수 없습니다.");
        } catch ( HashProviderException e ) {
            throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        }
        // Only the lookup is wrapped here; unlike getBigFileHash, exceptions from digest itself
        // reach the caller unchanged.
        byte[] lpDigest = digCtx.digest(inData);
        return lpDigest;
    }

    public static String getHashB64(String algorithm, byte[] inData)throws HashAlgorithmException
    {
        return encodeB64(getHash(algorithm, inData));
    }


    /**
     * 데이터를 랜덤하게 생성한다.
     *
     * @param nLength 길이
     */
    public static byte[] getRandom(int nLength)
    {
        // A negative nLength throws NegativeArraySizeException here, before the try.
        byte randomData[] = new byte[nLength];
        Random rand;

        try
        {
            rand = new SecureRandom();
            rand.nextBytes(randomData);
        }
        catch (Exception e)
        {
            for (int i = 0; i < nLength; i++)
            {
                randomData[i] = (byte) i;
            }
        }
        return randomData;
    }

    public static String getRandomB64(int nLength) {
        return encodeB64(getRandom(nLength));
    }


    //	/**
    // * 시간을 이용해 고유한 키값으로 생성함.
    //	 * @return
    //	 */
    public static String getUniqueKey()
    {
        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("JST"));

        // Fourteen digits run from year to seconds, then S prints milliseconds without zero
        // padding. Forty-two milliseconds therefore adds "42", and the key varies between 15 and
        // 17 characters.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssS");

        return dateFormat.format(gc.getTime());
    }


    //	/**
    // *  구간 체크
    //	 * @return
    //	 */
    public static boolean isBase64(byte[] data) {
        int i;
        char c;
        for (i = 0; i < data.length; i++)
        {
            // Casting a byte to char sign-extends it, so bytes 0x80 and above become chars above
            // 'z' and are rejected. Only each byte's alphabet is checked; the length and the
            // position of '=' are not.
            c = (char)data[i];
            if ((c < 'A' || c > 'Z') &&
                    (c < 'a' || c > 'z') &&
                    (c < '0' || c > '9') &&
                    c != '+' && c != '/' && c != '=')
            {
                return false;
            }
        }

        return true;
    }


    //////////////////////////////////////////////////////
    // Util routine
    //////////////////////////////////////////////////////
    /**
     * 파일을 읽어서 byte 배열로 반환한다.
     * @param path  파일 경로
     * @return
     */
    public static byte[] readFile(String path) {
        byte[] c = null;
        try
        {
            File readFile = new File(path);
            FileInputStream fin = new FileInputStream(readFile);
            try {
            // The array is sized from length() cast to int. Any exception, including a missing
            // file, makes the method return null.
            c = new byte[(int)readFile.length()];
            fin.read(c);
            } finally {
            fin.close();
            }
        }
        catch (Exception ex)
        {
            c = null;
        }

        return c;
    }

    public static byte[] readFile2(String filename)  throws IOException {
        try{
            StringBuffer sb = new StringBuffer();
            String fb; byte[] fbb;

            BufferedReader br = new BufferedReader(new FileReader(filename));
            try {

            // readLine strips line terminators, so the lines are joined with no separator. A file
            // holding "ab" and "cd" on two lines yields the bytes of "abcd".
            while ((fb = br.readLine()) != null) {
                sb.append(fb);
            }
            fbb = sb.toString().getBytes();
            } finally {
            br.close();
            }

            return fbb;
        }catch(FileNotFoundException fe){
            // Both failures are rethrown with fixed messages, and the original exception and its
            // message are dropped.
            throw new FileNotFoundException("지정한 파일이 없습니다.");
        } catch (IOException e) {
            throw new IOException("파일을 읽는 도중 입출력 오류가 발생하였습니다.");
        }

    }

    /**
     * 문자열을 byte 배열로 반환한다.
     * @param da 데이터
     * @return
     */
    public static byte[] str2bin(String da) { return new ByteArray(da).str2bin().getBuffer(); }

    /**
     * byte 배열을 파일로 저장한다.
     * @param da		데이터
     * @param path		파일 경로
     * @param append	이어쓰기 모드 설정 (true:이어쓰기, false:덮어쓰기)
     */
    public static boolean writeFile(byte[] da, String path, boolean append)
    {
        boolean result = false;
        try
        {
            String newPath = path;
            String separator = File.separator;
            // When the platform separator is a backslash, forward slashes are converted so that
            // the directory split below finds the last path component.
            if (separator.equals("\\"))
                newPath = newPath.replace("/", "\\");

            // The parent directory is everything before the last separator, or "." when there is
            // none; "out/a.bin" gives "out".
            String dirName = newPath.lastIndexOf( separator ) < 0 ? "." : newPath.substring(0, newPath.lastIndexOf( separator ));

            // Directories are created only when the target file does not yet exist. The result of
            // mkdirs is not checked, so a failure shows up as the IOException from the stream
            // constructor.
            if (!IsFileExist(newPath))
                new File(dirName).mkdirs();

            FileOutputStream fou = new FileOutputStream(newPath, append);
            try {
            fou.write(da);
            fou.flush();
            } finally {
            fou.close();
            }
            result = true;
        }
        catch (IOException e)
        {
            // An I/O failure is printed, and the caller learns of it only through the false
            // return.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return result;
    }
}
