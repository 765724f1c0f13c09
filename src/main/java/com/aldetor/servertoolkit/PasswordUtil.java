/*
 * Command-line tool that encrypts or decrypts one password using conversion methods inherited from
 * the superclass, and prints the result inside a text banner. The provider must be installed from
 * the license path before either conversion runs.
 */
package com.aldetor.servertoolkit;

import a_u864_u978u338u595u1b4u215u503u770u8cbu41au3f4u3bbu302u95c_u64.a_u864_u978u338u595u1b4u215u503u770u8cbu41au3f4u3bbu302u95c_u640u8a1u997u492u444u91b_u5afu778u1f1u167u450u89du813_u20bu415u648u4bbu73du6a3u786u688_u8a7u963u1d6u7aau4c8__u555u3ddu65au523u949u79du62c_u42au4a2u4f6u9e7u225u233u462u7deu5adu11;

public class PasswordUtil extends a_u864_u978u338u595u1b4u215u503u770u8cbu41au3f4u3bbu302u95c_u640u8a1u997u492u444u91b_u5afu778u1f1u167u450u89du813_u20bu415u648u4bbu73du6a3u786u688_u8a7u963u1d6u7aau4c8__u555u3ddu65au523u949u79du62c_u42au4a2u4f6u9e7u225u233u462u7deu5adu11
{
    public PasswordUtil() {
    }
    
    /**
     * Expects exactly three arguments: mode, license path and password. Any other count prints
     * usage and returns before any provider is installed.
     */
    public static void main(String[] args) {
        PasswordUtil pwu = new PasswordUtil();
        
        if(args.length != 3) {
            pwu.usage();
            return;
        }
        String res;
        // This runs before the mode is checked, so an unknown mode such as "3" still installs the
        // provider and then only prints usage.
        HSJProvider.installProvider(args[1]);
        // Mode "1" turns args[2] into an encrypted form; mode "2" turns it back into plain text.
        if(args[0].equalsIgnoreCase("1")) {
            res = pwu.genEncPassword(args[2]);
        } else if(args[0].equalsIgnoreCase("2")) {
            res = pwu.getPlainPassword(args[2]);
        } else {
            pwu.usage();
            return;
        }
        pwu.output(res);
    }

    @Override
    public String genEncPassword(String plain) {
        // Delegates unchanged to the superclass, so the result and any failure are the inherited
        // behaviour.
        return super.genEncPassword(plain);
    }
    
    @Override
    public String getPlainPassword(String enc) {
        return super.getPlainPassword(enc);
    }
    
    public void output(String res) {
        System.out.println("");
        System.out.println("******************************************************");
        System.out.println("");
        System.out.println(" Password Utility V2.0.0");
        System.out.println("");
        System.out.println("******************************************************");
        System.out.println(" RESULT >>>");
        System.out.println(" ([,] is not value)");
        // The brackets mark the exact bounds of the result so leading or trailing spaces show; a
        // null result prints as [null] through string concatenation.
        System.out.println(" [" + res +"]");
        System.out.println("");
    }
    
    public void usage() {
        System.out.println("");
        System.out.println("******************************************************");
        System.out.println("");
        System.out.println(" Password Utility V2.0.0");
        System.out.println("");
        System.out.println("******************************************************");
        System.out.println(" Usage >>>");
        System.out.println(" java -cp zalvaraCoreServer3.0.0.3.jar com.aldetor.servertoolkit.PasswordUtil [1/2] [LIC_PATH] [PASSWORD]");
        System.out.println("");
        System.out.println(" [1] : enc, [2] : dec");
        System.out.println(" [LIC_PATH] : License File Path");
        System.out.println(" [PASSWORD] : Plain or Encrypted Password(include \"ENC:\")");
        System.out.println("");
    }
}
