package unnamed;

/** Fills a screen's fields from its intent; one per screen, named <Screen>$$Router$$Autowired. */
public interface AutowiredInjector {
    void inject(Object target);
}
