#!/usr/bin/env python3
"""Stand-in content for the template server (the app's string template_server_url, by default
http://127.0.0.1:8000/). Makes, under OUT (default target/server):

  FaceCutout.json Motion.json Spiral.json wing.json Creative.json   one per category tab
  <id>/thumb.png                                                     card thumbnail ("icon")
  <id>/<id>_video_ex.zip   preview pack: <id>/video.mp4 plus the whole template (Preview_Video)
  <id>/<id>.zip            template pack: <id>/infor.txt, video_background.mp4, ... (DownloadActivity)
  music.json, data_music_online/<link>   online music (ListMusicActivity's Online tab)

Formats, as the app reads them:
- category JSON (CategoryLoader): {"success":1,"table_biugo_magic":[{"id","icon","link","lock1",
  "youtube","text_name","download_count","size_mb","like_photo","style","music","sizevideo",
  "sizeimage"}, ...]}, all strings; style "1".."5" picks the editor, lock1 "1" free / "2" locked,
  sizevideo / sizeimage the zips' exact byte counts (the download's % denominator).
- music.json (MusicLoadTask): {"success":1,"data_music_online":[{"id","name","link","author",
  "duration","icon","size"}, ...]}, all strings; each track is served at data_music_online/<link>
  (spaces as %20) and saved on the device under that link.
- infor.txt (app.template.TemplateInfo), white-space separated: line 0
  `photoCount durationMs frameCount videoWidth videoHeight hasOverlay bodyCount`, then per slot n
  (1..max(photoCount, bodyCount)) `width height bodyIndex effectFlag`.
- data<n>.txt, the track of slot n: one line per frame (30 fps), single spaces, no blank lines:
  `frame x y rotation scale [alpha]` (centre in template pixels, degrees, percent, percent).
- other pack files as paths.PathUtils names them: video_background.mp4 (styles 1, 3, 4, 5; no
  audio track), data/d<frame>.png (styles 1 and 5), music.mp3, overlay.png, data/video.mp4
  and data/sub<n>.png (style 2),
  body<k>.png (styles 3 and 4). Needs ffmpeg.

Serve it with:  python3 -m http.server 8000 --directory target/server
"""
import json
import os
import shutil
import subprocess
import sys
import tempfile
import zipfile

W, H, FPS, SECONDS = 360, 640, 30, 3
FRAMES = FPS * SECONDS

# category file -> templates (id, title, style, lock1, colour)
CATEGORIES = {
    "FaceCutout.json": [("face01", "Face Swap Party", "2", "1", "0x8E24AA"),
                        ("face02", "Funny Face Frame", "2", "2", "0xD81B60")],
    "Motion.json": [("motion01", "Slide Motion", "1", "1", "0x1E88E5"),
                    ("motion02", "Motion Filter Mix", "5", "1", "0x00897B")],
    "Spiral.json": [("spiral01", "Spiral Dream", "1", "1", "0x3949AB"),
                    ("spiral02", "Spiral Cut Out", "3", "1", "0xF4511E")],
    "wing.json": [("wing01", "Angel Wings", "3", "1", "0xFDD835"),
                  ("wing02", "Wings In The Middle", "4", "1", "0x6D4C41")],
    "Creative.json": [("creative01", "Creative Duo", "4", "1", "0x43A047"),
                      ("creative02", "Creative Filters", "5", "2", "0x5E35B1")],
}


def ffmpeg(*args):
    subprocess.run(["ffmpeg", "-y", "-loglevel", "error"] + list(args), check=True)


def colour_video(path, colour, audio, seconds=SECONDS, size=(W, H)):
    """A solid-colour H.264 clip; with a 440 Hz AAC track when audio (the preview only: the
    editors mux the background video with the music using -codec copy and no -map, so the
    background must have no audio track of its own)."""
    args = ["-f", "lavfi", "-i", "color=c=%s:s=%dx%d:r=%d:d=%d" % (colour, size[0], size[1], FPS, seconds)]
    if audio:
        args += ["-f", "lavfi", "-i", "sine=frequency=440:duration=%d" % seconds, "-c:a", "aac", "-shortest"]
    ffmpeg(*(args + ["-c:v", "libx264", "-pix_fmt", "yuv420p", path]))


def picture(path, colour, w, h):
    """A solid picture with an alpha channel, so a colour such as black@0.2 stays see-through."""
    ffmpeg("-f", "lavfi", "-i", "color=c=%s:s=%dx%d,format=rgba" % (colour, w, h), "-frames:v", "1",
           "-pix_fmt", "rgba", path)


def frame_picture(path, w, h, edge=12):
    """A white frame with a transparent middle (a face template's sub<n>.png: drawn over the
    face, which must show through)."""
    ffmpeg("-f", "lavfi", "-i", "color=c=white:s=%dx%d" % (w, h), "-vf",
           "format=rgba,geq=r=255:g=255:b=255:a='if(lt(X,%d)+lt(Y,%d)+gt(X,%d)+gt(Y,%d),255,0)'"
           % (edge, edge, w - 1 - edge, h - 1 - edge), "-frames:v", "1", "-pix_fmt", "rgba", path)


def make_pack(root, tid, style, colour):
    """Writes the unzipped pack of template tid into root/tid."""
    d = os.path.join(root, tid)
    os.makedirs(os.path.join(d, "data"), exist_ok=True)
    photos = 2
    bodies = photos if style in ("3", "4") else 0
    overlay = 1 if style == "1" else 0
    # infor.txt: header, then one line per slot: width height bodyIndex effectFlag
    lines = ["%d %d %d %d %d %d %d" % (photos, SECONDS * 1000, FRAMES, W, H, overlay, bodies)]
    for n in range(1, max(photos, bodies) + 1):
        lines.append("%d %d %d %d" % (180, 240, n if bodies else 0, 1 if style in ("3", "4", "5") else 0))
    open(os.path.join(d, "infor.txt"), "w").write("\n".join(lines) + "\n")
    # data<n>.txt: one line per frame: frame x y rotation scale alpha
    for n in range(1, photos + 1):
        rows = []
        for f in range(FRAMES):
            x = 90 + n * 60 + f
            y = 160 * n + f // 2
            rows.append("%d %d %d %d %d %d" % (f, x, y, (f * 4) % 360, 80 + f % 40, 100))
        open(os.path.join(d, "data%d.txt" % n), "w").write("\n".join(rows))
    colour_video(os.path.join(d, "video.mp4"), colour, True)
    if style == "2":
        colour_video(os.path.join(d, "data", "video.mp4"), colour, False)
        for n in range(1, photos + 1):
            frame_picture(os.path.join(d, "data", "sub%d.png" % n), 180, 240)
    else:
        colour_video(os.path.join(d, "video_background.mp4"), colour, False)
    if style in ("1", "5"):
        # data/d<frame>.png: the foreground drawn over the slots on every frame (one picture)
        frame_picture(os.path.join(d, "data", "d0.png"), W, H)
        for f in range(1, FRAMES):
            shutil.copy(os.path.join(d, "data", "d0.png"), os.path.join(d, "data", "d%d.png" % f))
    for k in range(1, bodies + 1):
        picture(os.path.join(d, "body%d.png" % k), "gray", 180, 240)
    if overlay:
        picture(os.path.join(d, "overlay.png"), "black@0.2", W, H)
    ffmpeg("-f", "lavfi", "-i", "sine=frequency=660:duration=%d" % (SECONDS * 2), "-c:a", "libmp3lame",
           os.path.join(d, "music.mp3"))
    return d


def zip_dir(pack_dir, tid, zip_path, skip=()):
    """Zips pack_dir as <tid>/..., with a directory entry before each folder's files (as `zip -r`
    writes them: the app's unzip creates folders only from those entries)."""
    with zipfile.ZipFile(zip_path, "w", zipfile.ZIP_DEFLATED) as z:
        for base, dirs, files in os.walk(pack_dir):
            dirs.sort()
            rel_dir = os.path.relpath(base, pack_dir).replace(os.sep, "/")
            z.writestr(tid + "/" + ("" if rel_dir == "." else rel_dir + "/"), b"")
            for name in sorted(files):
                full = os.path.join(base, name)
                rel = os.path.relpath(full, pack_dir).replace(os.sep, "/")
                if rel not in skip:
                    z.write(full, tid + "/" + rel)


# online music: (link, name, author, seconds, frequency); templates last SECONDS, so the second
# track is too short for any of them
TRACKS = [("Sunny Morning.mp3", "Sunny Morning", "Studio One", 12, 523),
          ("Short Jingle.mp3", "Short Jingle", "Studio Two", 2, 880)]


def make_music(out):
    """Writes music.json and the tracks it lists (MP3 sine tones)."""
    folder = os.path.join(out, "data_music_online")
    os.makedirs(folder, exist_ok=True)
    rows = []
    for i, (link, name, author, seconds, frequency) in enumerate(TRACKS, 1):
        path = os.path.join(folder, link)
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=%d:duration=%d" % (frequency, seconds), "-c:a", "libmp3lame", path)
        rows.append({"id": str(i), "name": name, "link": link, "author": author,
                     "duration": "%d:%02d" % (seconds // 60, seconds % 60), "icon": "",
                     "size": "%.2f MB" % (os.path.getsize(path) / 1048576.0)})
    json.dump({"success": 1, "data_music_online": rows}, open(os.path.join(out, "music.json"), "w"), indent=1)


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join("target", "server")
    os.makedirs(out, exist_ok=True)
    work = tempfile.mkdtemp()
    try:
        for category, templates in CATEGORIES.items():
            rows = []
            for tid, title, style, lock, colour in templates:
                pack = make_pack(work, tid, style, colour)
                tdir = os.path.join(out, tid)
                os.makedirs(tdir, exist_ok=True)
                picture(os.path.join(tdir, "thumb.png"), colour, 270, 360)
                preview_zip = os.path.join(tdir, tid + "_video_ex.zip")
                pack_zip = os.path.join(tdir, tid + ".zip")
                zip_dir(pack, tid, preview_zip)
                zip_dir(pack, tid, pack_zip, skip=("video.mp4",))
                rows.append({
                    "id": tid, "icon": "thumb.png", "link": tid, "lock1": lock, "youtube": "",
                    "text_name": title, "download_count": "120", "size_mb": "%.1f" % (os.path.getsize(pack_zip) / 1e6),
                    "like_photo": "45", "style": style, "music": "music.mp3",
                    "sizevideo": str(os.path.getsize(preview_zip)), "sizeimage": str(os.path.getsize(pack_zip)),
                })
            json.dump({"success": 1, "table_biugo_magic": rows}, open(os.path.join(out, category), "w"), indent=1)
    finally:
        shutil.rmtree(work)
    make_music(out)
    print("sample content in", out)


if __name__ == "__main__":
    main()
