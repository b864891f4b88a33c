<?xml version="1.0" encoding="UTF-8"?>
<VIDEOS>
    <VIDEO ID="31001">
        <TITLE>Ice Hockey: Vienna v Graz, highlights</TITLE>
        <DESCRIPTION>All goals of the evening game.</DESCRIPTION>
        <TVLINK>http://www.cyvovio.tv/video/31001</TVLINK>
        <IMAGE_43>http://www.cyvovio.tv/images/31001_43.png</IMAGE_43>
        <IMAGE_169>http://www.cyvovio.tv/images/31001_169.png</IMAGE_169>
        <PUBLISH_TIME>2026-12-12 19:45:00</PUBLISH_TIME>
    </VIDEO>
    <VIDEO ID="31002">
        <TITLE>Volleyball: Cup semi-final</TITLE>
        <DESCRIPTION>The full match in five sets.</DESCRIPTION>
        <TVLINK>http://www.cyvovio.tv/video/31002</TVLINK>
        <IMAGE_43>http://www.cyvovio.tv/images/31002_43.png</IMAGE_43>
        <IMAGE_169>http://www.cyvovio.tv/images/31002_169.png</IMAGE_169>
        <PUBLISH_TIME>2026-12-11 20:15:00</PUBLISH_TIME>
    </VIDEO>
    <VIDEO ID="31003">
        <TITLE>Table Tennis: Team league, round 9</TITLE>
        <DESCRIPTION>Highlights of the top game.</DESCRIPTION>
        <TVLINK>http://www.cyvovio.tv/video/31003</TVLINK>
        <IMAGE_43>http://www.cyvovio.tv/images/31003_43.png</IMAGE_43>
        <IMAGE_169>http://www.cyvovio.tv/images/31003_169.png</IMAGE_169>
        <PUBLISH_TIME>2026-12-10 18:00:00</PUBLISH_TIME>
    </VIDEO>
    <VIDEO ID="31004">
        <TITLE>Handball: Derby replay</TITLE>
        <DESCRIPTION>The derby from start to finish.</DESCRIPTION>
        <TVLINK>http://www.cyvovio.tv/video/31004</TVLINK>
        <IMAGE_43>http://www.cyvovio.tv/images/31004_43.png</IMAGE_43>
        <IMAGE_169>http://www.cyvovio.tv/images/31004_169.png</IMAGE_169>
        <PUBLISH_TIME>2026-12-09 17:30:00</PUBLISH_TIME>
    </VIDEO>
    <VIDEO ID="31005">
        <TITLE>Basketball: Weekly round-up</TITLE>
        <DESCRIPTION>The plays of the week.</DESCRIPTION>
        <TVLINK>http://www.cyvovio.tv/video/31005</TVLINK>
        <IMAGE_43>http://www.cyvovio.tv/images/31005_43.png</IMAGE_43>
        <IMAGE_169>http://www.cyvovio.tv/images/31005_169.png</IMAGE_169>
        <PUBLISH_TIME>2026-12-08 12:00:00</PUBLISH_TIME>
    </VIDEO>
</VIDEOS>
