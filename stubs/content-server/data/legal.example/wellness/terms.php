<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>Terms of use</title></head>
<body><h1>Terms of use</h1>
<p>The workouts, recipes and articles are for general information and are no medical advice.
Subscriptions renew until cancelled in Google Play.</p></body></html>
