package unnamed;

/**
 * Text that carries color data.
 */
public final class ColoredText
{
    // The characters.
    public char[] chars;

    // Levels, from 0-9.
    public byte[] levels;

    // Width of each character.
    public byte[] widths;

    // Total width of the string.
    private int total;

    // The color palette.
    public static int[] palette = new int[]
    {
        0xffffff, 0x000000, 0xff0000, 0xffff00, 0xec8600
    };

    /**
     * Sets a custom palette.
     */
    public static void setPalette(int[] p)
    {
        if (p != null) palette = p;
    }

    private ColoredText()
    {
    }

    /**
     * Parses the given string for level data.
     *
     * For example:
     *
     * "This has no markup."
     *
     * "It's $2all in red."
     *
     */
    public ColoredText(String str)
    {
        char[] s = str.toCharArray();
        char[] tchrs;
        byte[] tlevels;

        tchrs = new char[str.length()];
        tlevels = new byte[str.length()];

        int count = 0;
        int current = 0;

        for (int pos = 0; pos < s.length; pos++)
        {
            if (s[pos] == '$')
            {
                // Skip over the control code, into the level data.
                pos++;

                // Resolve the level.
                current = s[pos] - '0';

                continue;
            }

            // Assign the character.
            tchrs[count] = s[pos];
            tlevels[count] = (byte)current;

            // Increment the counter.
            count++;
        }

        // We've got the correct length here.

        chars = new char[count];
        levels = new byte[count];
        widths = new byte[count];

        // Copy the arrays.
        System.arraycopy(tchrs, 0, chars, 0, count);
        System.arraycopy(tlevels, 0, levels, 0, count);

        total = 0;

        // Weight the string.
        for (int pos = 0; pos < widths.length; pos++)
        {
            widths[pos] = PagedText.charWidth;
            total += widths[pos];
        }
    }

    public final int length()
    {
        return chars.length;
    }

    /**
     * Returns a portion of this colored text.
     */
    private ColoredText slice(int begin, int end)
    {
        // New text.
        ColoredText text = new ColoredText();

        if (end < begin) end = chars.length;

        if (end > chars.length)
        {
            // Sanity check.
            throw new ArrayIndexOutOfBoundsException();
        }

        int length = end - begin;

        // Instantiate arrays.
        text.levels = new byte[length];
        text.chars = new char[length];
        text.widths = new byte[length];

        // Copy arrays.
        System.arraycopy(levels, begin, text.levels, 0, length);
        System.arraycopy(chars, begin, text.chars, 0, length);
        System.arraycopy(widths, begin, text.widths, 0, length);

        return text;
    }

    /**
     * Splits the text into parts.
     */
    public final ColoredText[] split(int perLine)
    {
        int lineCount = chars.length / perLine;
        int count = lineCount;

        if (chars.length % perLine != 0) count++;

        if (count == 0) return new ColoredText[]
            {
                new ColoredText(" ")
            };

        ColoredText[] result = new ColoredText[count];

        // Copy the lines.
        int pos = 0;

        // Split it into multiple arrays.
        for (int i = 0; i < chars.length; i += perLine)
        {
            result[pos++] = slice(i, Math.min(i + perLine, chars.length));
        }
        return result;
    }

    public final String toString()
    {
        String r =  new String(chars);
        return r;
    }
}
