package unnamed;

public interface Controllable {

    public void tick();

    public Element getState();
}
