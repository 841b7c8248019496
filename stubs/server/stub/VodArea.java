package stub;

/** VOD content: the recommend index, category and column lists, video sets and videos, video info and ads. */
public class VodArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
    }
}
