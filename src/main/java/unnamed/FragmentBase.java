package unnamed;

/** One page or video to show: its type, content URL and link, and for an ad the map of its VAST values. */
public class FragmentBase {
    public Object type;
    public Object url;
    public Object link;
    public Object map;

    public FragmentBase(String type, String url, String link) {
        this.type = type;
        this.url = url;
        this.link = link;
    }

    @Override
    public String toString() {
        return "FragmentBase{type=" + type + ", url=" + url + ", link=" + link + ", map=" + map + "}";
    }
}
