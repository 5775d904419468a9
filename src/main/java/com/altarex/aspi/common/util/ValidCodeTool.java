/*
 * Makes a four-digit numeric verification code when constructed and draws it into a 92x28 picture
 * with a pale background, short noise lines and a colour per digit. Colours and line positions are
 * made lazily and cached in fields, so one instance renders the same picture every time.
 * generateCodeImage returns that picture as JPEG bytes, and generateCodeImageNew returns the
 * BufferedImage itself.
 */
package com.altarex.aspi.common.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ValidCodeTool implements Serializable {
    private String code;
    /**
     * Sets both the number of digits and the number of digit colours. The drawing positions
     * 16*i+10 (10, 26, 42, 58) fit four digits in the 92-pixel width.
     */
    public static int CODE_LENGTH = 4;
    /**
     * Number of short noise lines drawn behind the digits.
     */
    public static int LINE_NUM = 155;

    /**
     * Drives only colours and line positions; the digits themselves come from the SecureRandom in
     * generateCode.
     */
    private Random random = new Random();
    private Color backgroundColor = null;
    private Color lineColor = null;
    private List<Integer[]> lineXYPositionList;
    private Color[] codeColors;
    private int width = 92;
    private int height = 28;

    public ValidCodeTool(){
        generateCode();
    }

    /**
     * 生成四位随机数验证码
     */
    private void generateCode(){
        char[] codes = new char[CODE_LENGTH]; //取随机产生的验证码(4位数字)
        String sRand = ""; // 用于取出每个字符的变量
        Random random = new SecureRandom();
        // The codes array only supplies the length. Each digit is an independent 0-9 draw, so a
        // code such as "0427" keeps its leading zero.
        for (int i = 0,len = codes.length; i < len; i++){
            String rand = String.valueOf(random.nextInt(10)); // 生成随机数字(0-9)
            sRand += rand;
        }
        this.code = sRand;
    }

    /**
     * 获取验证码
     * @return
     */
    public String getCode(){
        return this.code;
    }

    /**
     * 生成随机颜色
     * @param min 最小数
     * @param max 最大数
     * @return
     */
    private Color generateColor(int min, int max){
        // After clamping, max must still exceed min, because nextInt throws
        // IllegalArgumentException for a bound of zero or less. With (200, 250) each channel falls
        // between 200 and 249.
        if (min > 255) {
            min = 255;
        }
        if (max > 255) {
            max = 255;
        }
        int red = random.nextInt(max-min) + min;
        int green = random.nextInt(max-min) + min;
        int blue = random.nextInt(max-min) + min;
        return new Color(red, green, blue);
    }

    /**
     * 获取背景颜色
     * @return
     */
    private Color getBackgroundColor(int min, int max) {
        // The min and max of the first call decide the colour; later arguments are ignored once it
        // is cached.
        if (this.backgroundColor == null){
            this.backgroundColor = generateColor(min, max);
        }
        return this.backgroundColor;
    }

    /**
     * 获取干扰线颜色
     * @return
     */
    private Color getLineColor(int min, int max){
        if (this.lineColor == null){
            this.lineColor = generateColor(min, max);
        }
        return this.lineColor;
    }

    /**
     * 获取验证码颜色
     * @return
     */
    private Color[] getCodeColor(){
        if (this.codeColors == null) {
            this.codeColors = new Color[CODE_LENGTH];
            for (int i = 0; i < CODE_LENGTH; i++) {
                // Channels fall between 20 and 129, darker than the 200-249 background, so the
                // digits stand out.
                int red = 20 + random.nextInt(110);
                int green = 20 + random.nextInt(110);
                int blue = 20 + random.nextInt(110);
                this.codeColors[i] = new Color(red, green, blue);
            }
        }
        return this.codeColors;
    }

    /**
     * 获取干扰线的坐标位置
     * @return
     */
    private List<Integer[]> getLineXYPostions(){
        if (this.lineXYPositionList == null) {
            this.lineXYPositionList = new ArrayList<>();
            for (int i = 0; i < LINE_NUM; i++) {
                Integer[] lineXY = new Integer[4];
                // Each line starts inside the image and ends 0-11 pixels right of and below its
                // start, so it may run past the edge and be clipped. A start at (90, 27) can end
                // as far out as (101, 38).
                lineXY[0] = this.random.nextInt(this.width);
                lineXY[1] = this.random.nextInt(this.height);
                lineXY[2] = this.random.nextInt(12) + lineXY[0];
                lineXY[3] = this.random.nextInt(12) + lineXY[1];
                this.lineXYPositionList.add(lineXY);
            }
        }
        return this.lineXYPositionList;
    }

    /**
     * 生成验证码图片
     * @return
     */
    public byte[] generateCodeImage(){
        // The order matters: background first, then noise lines, then digits, so the digits are
        // drawn on top.
        BufferedImage bi = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = bi.getGraphics();
        g.setColor(getBackgroundColor(200, 250));
        g.fillRect(0, 0, this.width, this.height);

        // 设置字体和大小样式
        Font mFont = new Font("Arial", Font.BOLD | Font.ITALIC, 18);
        g.setFont(mFont);

        // 设置干扰线颜色
        g.setColor(getLineColor(160, 200));
        // 获取干扰线
        this.lineXYPositionList = getLineXYPostions();
        for (Integer[] l : this.lineXYPositionList) {
            g.drawLine(l[0], l[1], l[2], l[3]);
        }

        // 画验证码
        Color[] codeColor = getCodeColor();
        // The loop runs over the colours but reads the code with charAt(i), so both must have been
        // sized by the same CODE_LENGTH.
        for (int i = 0; i < codeColor.length; i++){
            g.setColor(codeColor[i]);
            // Baseline y=20 leaves room for the 18-point font inside the 28-pixel height.
            g.drawString(this.code.charAt(i)+"", 16 * i + 10, 20);
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            // On IOException the error is only logged, and the method returns whatever was
            // written, possibly an empty array.
            ImageIO.write(bi,"JPEG", bo);
        } catch (IOException ex) {
            Logger.getLogger(ValidCodeTool.class.getName()).log(Level.SEVERE, null, ex);
        }

        return bo.toByteArray();
    }

    /**
     * Repeats the drawing without encoding and reads the same cached colours and lines, so it
     * yields the same picture as generateCodeImage for this instance.
     */
    public BufferedImage generateCodeImageNew(){
    	BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = bi.getGraphics();
        g.setColor(getBackgroundColor(200, 250));
        g.fillRect(0, 0, this.width, this.height);

        // 设置字体和大小样式
        Font mFont = new Font("Arial", Font.BOLD | Font.ITALIC, 18);
        g.setFont(mFont);

        // 设置干扰线颜色
        g.setColor(getLineColor(160, 200));
        // 获取干扰线
        this.lineXYPositionList = getLineXYPostions();
        for (Integer[] l : this.lineXYPositionList) {
            g.drawLine(l[0], l[1], l[2], l[3]);
        }

        // 画验证码
        Color[] codeColor = getCodeColor();
        for (int i = 0; i < codeColor.length; i++){
            g.setColor(codeColor[i]);
            g.drawString(this.code.charAt(i)+"", 16 * i + 10, 20);
        }

        return bi;
    }

}
