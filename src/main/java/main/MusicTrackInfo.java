/*
 * Declares accessors for a track's name, path and description, plus looping setup.
 */
package main;

public interface MusicTrackInfo
{
    public String getName();
    
    public String getPath();
    
    public String getDescription();
    
    public void setLooping(int beginTick, boolean IsLoop);
}
