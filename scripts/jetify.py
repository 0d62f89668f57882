#!/usr/bin/env python3
"""Points classes built against the old Android support library at AndroidX (what Jetifier does
for Gradle builds). SmartRefreshLayout's AAR on Maven Central (refresh-layout-kernel) still names
android.support classes. Usage: jetify.py CLASSES_DIR CLASS_FILE... (paths relative to the dir).
Only the class files' constant-pool strings change; lengths are rewritten, indexes stay."""
import struct
import sys

MAP = [
    (b"android/support/annotation/", b"androidx/annotation/"),
    (b"android/support/v4/content/ContextCompat", b"androidx/core/content/ContextCompat"),
    (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
    (b"android/support/v4/view/", b"androidx/core/view/"),
    (b"android/support/v4/widget/NestedScrollView", b"androidx/core/widget/NestedScrollView"),
    (b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView"),
    (b"android/support/design/widget/AppBarLayout", b"com/google/android/material/appbar/AppBarLayout"),
    (b"android/support/design/widget/CoordinatorLayout", b"androidx/coordinatorlayout/widget/CoordinatorLayout"),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack_from(">H", data, 8)[0]
    out = [data[:10]]
    pos, i, changed = 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from(">H", data, pos + 1)[0]
            s = data[pos + 3:pos + 3 + n]
            if b"android/support/" in s:
                for old, new in MAP:
                    s = s.replace(old, new)
                changed = True
            out.append(bytes([1]) + struct.pack(">H", len(s)) + s)
            pos += 3 + n
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out) if changed else None


def main():
    root = sys.argv[1]
    for name in sys.argv[2:]:
        if not name.endswith(".class"):
            continue
        path = root + "/" + name
        with open(path, "rb") as f:
            data = f.read()
        new = jetify(data)
        if new is not None:
            with open(path, "wb") as f:
                f.write(new)


if __name__ == "__main__":
    main()
