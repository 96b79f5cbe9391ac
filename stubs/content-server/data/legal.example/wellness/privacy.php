<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>Privacy policy</title></head>
<body><h1>Privacy policy</h1>
<p>This app keeps your answers, preferences and progress on your device. Purchases are handled by Google Play.
Usage statistics are sent to Firebase Analytics without your name.</p></body></html>
