/*
 * Draws a numeric image verification code as a Swing component, CODE_LENGTH digits long (4 by
 * default). The constructor makes the digits once. paintComponent then fills a light background,
 * draws short noise lines in a mid-tone color, and writes each digit in its own dark color. Colors
 * and line positions are created on first request and cached in fields, so later repaints show the
 * same picture.
 */
package com.altarex.aspi.common.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JComponent;

/**
 * Java图形验证码实现。
 */
public class ValidCode extends JComponent implements Serializable {

    private static final long serialVersionUID = -5102559219508320930L;
    private String code;
    public static int CODE_LENGTH = 4;
    public static int LINE_NUM = 155;
    private Random random = new Random();
    private Color backgroundColor = null;
    private Color lineColor = null;
    private List<Integer[]> lineXYPositionList;
    private Color[] codeColors;

    public ValidCode() {
        generateCode();
        setToolTipText("点击可以更换验证码");
    }

    /**
     * 产生随机验证码，并存于instance的code变量中
     */
    private void generateCode() {
        char[] codes = new char[CODE_LENGTH];
        String sRand = "";
        // A local SecureRandom, separate from the random field used for colors and lines, picks
        // each digit from 0 to 9. The digits are joined as a string, so a code like "0472" keeps
        // its leading zero.
        Random random = new SecureRandom();
        int len = codes.length;
        for (int i = 0; i < len; i++) {
            String rand = String.valueOf(random.nextInt(10));
            sRand += rand;
        }
        code = sRand;
    }

    /**
     * 获取Instance中生成的验证码字符
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * 生成随机颜色
     *
     * @param min 颜色最小数值
     * @param max 颜色最大数值
     * @return
     */
    public Color generateColor(int min, int max) {
        if (min > 255) {
            min = 255;
        }
        if (max > 255) {
            max = 255;
        }
        // nextInt needs max - min above zero after clamping, or it throws
        // IllegalArgumentException. For (200, 250), each channel falls in 200..249.
        int red = random.nextInt(max - min) + min;
        int green = random.nextInt(max - min) + min;
        int blue = random.nextInt(max - min) + min;
        return new Color(red, green, blue);
    }

    //保证同一个验证码的背景色一致
    public Color getBackgroundColor(int min, int max) {
        // Later calls return the cached color and ignore their min and max arguments.
        if (backgroundColor == null) {
            backgroundColor = generateColor(min, max);
        }
        return backgroundColor;
    }

    //保证同一个验证码的线颜色一致
    public Color getLineColor(int min, int max) {
        if (lineColor == null) {
            lineColor = generateColor(min, max);
        }
        return lineColor;
    }

    //保证同一个验证码的字符颜色一致，浅色背景适合深色字体
    public Color[] getCodeColor() {
        if (codeColors == null) {
            codeColors = new Color[CODE_LENGTH];
            for (int i = 0; i < CODE_LENGTH; i++) {
                // Each channel is 20 + nextInt(110), so it falls in 20..129, darker than the
                // 200..249 background that paintComponent fills.
                int red = 20 + random.nextInt(110), green = 20 + random.nextInt(110), blue = 20 + random.nextInt(110);
                codeColors[i] = new Color(red, green, blue);
            }
        }
        return codeColors;
    }

    /**
     * 获取干扰线的两端坐标，该方法一次性生成所有坐标，非单个方式
     *
     * @return
     */
    private List<Integer[]> getLineXYPostions() {
        if (lineXYPositionList == null) {

            lineXYPositionList = new ArrayList<>();
            for (int i = 0; i < LINE_NUM; i++) {
                Integer[] lineXY = new Integer[4];
                // nextInt needs a positive bound, so the lines can only be generated once the
                // component has a non-zero width and height.
                lineXY[0] = random.nextInt(getWidth());
                lineXY[1] = random.nextInt(getHeight());
                // The end point lies 0 to 11 pixels right of and below the start, so each line is
                // a short stroke. For example, start (30, 5) with offsets 7 and 3 ends at (37, 8).
                lineXY[2] = random.nextInt(12) + lineXY[0];
                lineXY[3] = random.nextInt(12) + lineXY[1];
                lineXYPositionList.add(lineXY);
            }
        }
        return lineXYPositionList;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getBackgroundColor(200, 250));
        g.fillRect(0, 0, getWidth(), getHeight());
        Font mFont = new Font("Arial", Font.BOLD | Font.ITALIC, 18);
        g.setFont(mFont);
        g.setColor(getLineColor(160, 200));
        //draw lines
        lineXYPositionList = getLineXYPostions();
        for (Integer[] line : lineXYPositionList) {
            g.drawLine(line[0], line[1], line[2], line[3]);
        }
        //draw code text
        Color[] codeColor = getCodeColor();
        for (int i = 0; i < codeColor.length; i++) {
            g.setColor(codeColor[i]);
            // Digits sit on baseline y = 20 at x = 10, 26, 42 and 58 for a four-digit code, 16
            // pixels apart. The loop needs the code and the color array to be the same length.
            g.drawString(code.charAt(i) + "", 16 * i + 10, 20);
        }
    }

}
