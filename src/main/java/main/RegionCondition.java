package main;

import java.io.DataInputStream;
import java.io.IOException;

import unnamed.BoundingBox;
import unnamed.Condition;

/**
 * Điều kiện kèm một khung giới hạn đọc từ luồng dữ liệu
 */
public final class RegionCondition
extends Condition
{
    /**
     * Reads four big-endian shorts in the order x, y, width, height, which the data must match.
     */
    public RegionCondition(short type, DataInputStream dis) throws IOException
    {
        super(type);
        this.bounds = new BoundingBox();
        this.bounds.x = dis.readShort();
        this.bounds.y = dis.readShort();
        this.bounds.width = dis.readShort();
        this.bounds.height = dis.readShort();
    }
    
    BoundingBox playerBounds;
    BoundingBox bounds;
}
