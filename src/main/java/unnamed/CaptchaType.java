package unnamed;

/** The kind of a captcha; the server hands out slide puzzles only. */
public enum CaptchaType {
    SLIDE
}
